/*
 * Shows an "about the program" screen with the app version, a support logo that follows the
 * current theme, a company link and, if one is configured, the owner's name. newInstance creates
 * the fragment with its layout id, and onActivityCreated fills the toolbar and texts once the
 * bound views exist. Each click handler sends a fixed address through openLink. Back navigation
 * asks the main activity to close this screen and reports the press as handled.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.DrawableUtils;
import ru.aldera.hivetaxidriverapp.util.FontUtils;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentHiveInfo extends BaseFragment {
    @BindView(R.id.fragment_debug_toolbar)
    Toolbar toolbar;

    @BindView(R.id.support_version)
    TextView supportVersion;

    @BindView(R.id.owner_name)
    TextView ownerSwName;

    @BindView(R.id.owner_url)
    TextView ownerUrl;

    @BindView(R.id.owner_privacy_policy)
    TextView ownerPrivacyPolicy;

    @BindView(R.id.owner_user_agreement)
    TextView ownerUserAgreement;

    @BindView(R.id.cont_o_n)
    View contON;

    @BindView(R.id.support_forum)
    ImageView supportForum;

    /**
     * The view intent is wrapped in a chooser with a title. Any exception from startActivity, such
     * as no app being able to open the link, shows a long toast instead of crashing.
     */
    private void openLink(String url) {
        try {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), getString(R.string.make_choice)));
        } catch (Exception e) {
            Toast.makeText(requireContext(), R.string.error_load_market, Toast.LENGTH_LONG).show();
        }
    }

    private void setupSupportLogo() {
        // The theme manager chooses between the day and night variants of the logo resource, and
        // the chosen one is loaded as a drawable.
        supportForum.setImageDrawable(DrawableUtils.getDrawable(AppServices.getThemeManager().select(R.drawable.ic_poweredby_day, R.drawable.ic_poweredby_night)));
    }

    public static BaseFragment newInstance() {
        BaseFragment fragment = new FragmentHiveInfo();
        fragment.setLayoutId(R.layout.fragment_hive_info);
        return fragment;
    }

    @OnClick(R.id.support_forum)
    void forumClicked() {
        String url;
        url = "http://support.example";
        openLink(url);
    }

    @Override
    public boolean onBackPressed() {
        getMainActivity().closeHiveInfo();
        // Returning true marks the back press as consumed, so the host does no further back
        // handling for it.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.on_the_program));
        // The cast selects the Toolbar.LeftClickListener type for the method reference, so tapping
        // the toolbar's left button acts like the back key.
        toolbar.setLeftClickListener((Toolbar.LeftClickListener) this::onBackPressed);
        setupSupportLogo();
        // For a version name of 2.3, this shows "v 2.3".
        supportVersion.setText(String.format("%s %s", "v", KeyboardUtils.getVersionName()));
        supportForum.setVisibility(View.VISIBLE);

        String url = "http://company.example";

        // toString on the parsed HTML returns plain characters without spans, so the text set is
        // the bare address.
        String urlValue = FontUtils.fromHtml(String.format("<u>%s</u>", url)).toString();
        ownerUrl.setText(urlValue);
        // With no owner name configured, the owner container keeps whatever visibility the layout
        // gives it. It is shown and filled only when a name exists.
        if (AppConfig.ownerName == null) {
            return;
        }
        contON.setVisibility(View.VISIBLE);
        ownerSwName.setText(AppConfig.ownerName);
    }

    @OnClick(R.id.owner_url)
    void onOwnerUrl() {
        openLink("http://company.example");
    }

    @OnClick(R.id.owner_privacy_policy)
    void onOwnerPrivacyPolicy() {
        openLink("http://company.example/politicmobil");
    }

    @OnClick(R.id.owner_user_agreement)
    void onOwnerUserAgreement() {
        openLink("http://company.example/license");
    }
}

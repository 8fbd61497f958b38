/*
 * Shows a certificate page for the current driver. The page is read from the bundled
 * covidcertificate.html asset, the driver's full name is put into its empty drivername bold tag,
 * and the result is loaded into the bound WebView. Back navigation returns to the home screen of
 * the hosting ActivityWork and reports the press as handled.
 */
package ru.aldera.hivetaxidriverapp.ui.coronacertificate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class CovidCertificateFragment extends BaseFragment {

    @BindView(R.id.wv_fragment_covid)
    WebView webView;

    /**
     * Returns null instead of throwing when the asset cannot be opened; the caller then returns
     * early and leaves the WebView blank.
     */
    private InputStream openCertificate() {
        try {
            return getResources().getAssets().open("covidcertificate.html");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static BaseFragment newInstance() {
        CovidCertificateFragment fragment = new CovidCertificateFragment();
        fragment.setLayoutRes(R.layout.fragment_covid);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        ((ActivityWork) requireActivity()).showHome();
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The name is built as last name, first name, then the middle name only when it is
        // non-null, each separated by one space.
        StringBuilder sb = new StringBuilder();
        sb.append(AppServices.getDriver().lastName);
        sb.append(' ');
        sb.append(AppServices.getDriver().firstName);
        if (null != AppServices.getDriver().middleName) {
            sb.append(' ');
            sb.append(AppServices.getDriver().middleName);
        }

        String html;
        InputStream isp = openCertificate();
        if (null == isp) {
            return;
        }
        Scanner scanner = new Scanner(isp);
        final StringBuilder builder = new StringBuilder(1000);
        // Lines are joined with a single space in place of their line breaks. The name then
        // replaces every exact copy of the empty drivername tag, and a page without that tag is
        // shown unchanged.
        while(scanner.hasNext()) {
            builder.append(scanner.nextLine()).append(' ');
        }
        // the name is escaped so it is shown as text, not parsed as markup
        html = builder.toString()
                .replace("<b class=\"drivername\"></b>",
                        String.format("<b class=\"drivername\">%s</b>", TextUtils.htmlEncode(sb.toString())));

        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.loadDataWithBaseURL("", html, "text/html; charset=utf-8", "utf-8", "");
    }

}

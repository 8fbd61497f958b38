/*
 * Shows a swipeable news pager with a row of position markers, a per-page info link and a help
 * button that opens a video. onCreate binds the views, registers with the app bus, sets the pager
 * adapter and shows page 0. After that, each page change from the pager goes through showPage.
 * showPage records currentPage, shows or hides the help and info buttons, and rebuilds the
 * markers. onNewsTextInfo picks its URL from currentPage, so it depends on showPage having run.
 * onDestroy undoes the bus registration made in onCreate.
 */
package ru.aldera.hivetaxidriverapp.ui.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ui.ActivityBase;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ANews extends ActivityBase {

    /**
     * Index of the page now shown; only showPage writes it and onNewsTextInfo reads it.
     */
    private int currentPage = 0;

    /**
     * In this file only the length is used: it sets how many markers showPage draws, here five.
     */
    static int[] pageLayouts = {
            R.layout.f_news_page3,
            R.layout.f_news_page4,
            R.layout.f_news_page00,
            R.layout.f_news_page0,
            R.layout.f_news_page1,
    };

    @BindView(R.id.news_viewpager) ViewPager mViewPager;
    @BindView(R.id.news_text_info) View newsButton;
    @BindView(R.id.cont_pos) LinearLayout contPos;
    @BindView(R.id.button_help_00) FrameLayout buttonHelp00;

    public static void start(Context context) {
        final Intent intent = new Intent(context, ANews.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.close_news) public void onCloseNews() {
        finish();
    }

    @SuppressWarnings("unused")
    @OnPageChange(R.id.news_viewpager) public void onPageSelected(int position) {
        showPage(position);
    }

    @OnClick(R.id.news_text_info) public void onNewsTextInfo() {
        // Only pages 3 and 4 have a URL; on pages 0 to 2 showPage hides this button, and the
        // switch would do nothing anyway.
        switch (currentPage) {
            case 3:
                openUrl(getString(R.string.url_info_page0));
                break;
            case 4:
                openUrl(getString(R.string.url_info_page1));
                break;
        }
    }

    @OnClick(R.id.button_help_00)
    public void onButtonHelp00() {
        String videoId = getString(R.string.youtube_tariff_plan);
        super.openYoutubeVideo(videoId);
    }

    @Override
    protected void onDestroy() {
        App.instance.getBus().unregister(this);
        super.onDestroy();
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
        // Wrapping the view intent in a chooser makes the user pick the app, with the make_choice
        // string as the chooser title.
        Intent intent = Intent.createChooser(intentBrowser, getString(R.string.make_choice));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_news);
        if (getSupportActionBar() != null) {
            getSupportActionBar().b();
        }
        ButterKnife.bind(this);
        App.instance.getBus().register(this);
        // The help button is made visible here, but showPage(0) below hides it again, because it
        // is shown only on page 2.
        buttonHelp00.setVisibility(View.VISIBLE);

        NewsPagerAdapter adapter = new NewsPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.c(0);
        // Jumping to page 0 without animation, then calling showPage(0) directly, sets the buttons
        // and markers for the first page without waiting for a page-change callback.
        mViewPager.setCurrentItem(0, false);
        showPage(0);
    }

    private void showPage(int num) {
        currentPage = num;
        // The help button shows only on page 2; the info button is invisible on pages 0, 1 and 2
        // and visible on 3 and 4, matching the URLs in onNewsTextInfo.
        buttonHelp00.setVisibility(num == 2 ? View.VISIBLE : View.GONE);
        // Markers are rebuilt from scratch on every page change, so the old ones must be removed
        // first or the row would keep growing.
        contPos.removeAllViews();
        newsButton.setVisibility(num == 2 || num == 0 || num == 1 ? View.INVISIBLE :View.VISIBLE);

        // one position marker per page, the current one highlighted
        for (int i = 0; i < pageLayouts.length; i++) {
            // For num = 2, markers 0, 1, 3 and 4 use the empty layout and marker 2 uses the
            // highlighted one; the view is inflated unattached and then added explicitly.
            View child = LayoutInflater.from(contPos.getContext()).inflate(
                    num == i ? R.layout.section_news_pos : R.layout.section_news_empty,
                    contPos, false);
            contPos.addView(child);
        }
    }
}

/*
 * Full-screen pager of news pages with a row of position markers, a close button, an info button
 * that opens a page-specific URL in a chooser, and a help button that opens a YouTube video.
 * onCreate binds the views, registers on the app bus and installs the pager adapter. Every page
 * change goes through showPage, which records the page in selectedPage and decides again which
 * buttons show, so onNewsTextInfo acts on the page chosen last. The bus registration made in
 * onCreate is undone in onDestroy.
 */
package ru.aldera.hivetaxidriverapp.ui.news;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ui.base.ActivityBase;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityNews extends ActivityBase
{
    /**
     * Opens this screen with an explicit intent built from the given context.
     */
    public static void start(Context c)
    {
        final Intent i = new Intent(c, ActivityNews.class);
        c.startActivity(i);
    }

    @BindView(R.id.news_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.news_text_info)
    View newsButton;

    @BindView(R.id.cont_pos)
    LinearLayout contPos;

    @BindView(R.id.button_help_00)
    FrameLayout buttonHelp00;

    private int selectedPage = 0;

    /**
     * Its length, five, sets how many position markers showPage draws; index 2 is the page with
     * the help button, and indexes 3 and 4 are the pages with an info link.
     */
    final int[] pageLayouts = {
            R.layout.f_news_page3,
            R.layout.f_news_page4,
            R.layout.f_news_page00,
            R.layout.f_news_page0,
            R.layout.f_news_page1,
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_news);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        ButterKnife.bind(this);
        App.instance.getBus().register(this);

        buttonHelp00.setVisibility(View.VISIBLE);

        final NewsPagerAdapter mPagerAdapter = new NewsPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setCurrentItem(0, false);
        // Called directly so the markers and button states are set for the first page without
        // waiting for a page-change callback; for page 0 it hides the help button shown just above
        // and makes the info button invisible.
        showPage(0);
    }

    @Override
    protected void onDestroy()
    {
        App.instance.getBus().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.close_news)
    public void
    onCloseNews()
    {
        finish();
    }

    @OnPageChange(R.id.news_viewpager)
    public void
    onPageSelected(int position)
    {
        showPage(position);
    }
    /**
     * Applies the per-page state. Example: position 3 hides the help button, makes the info button
     * visible (3 is not 0, 1 or 2) and draws five markers with the fourth highlighted. Position 2
     * is the only one that shows the help button; positions 0 to 2 make the info button INVISIBLE,
     * so it still takes its layout space.
     */
    private void
    showPage(int position) {
        selectedPage = position;

        buttonHelp00.setVisibility(position == 2 ? View.VISIBLE : View.GONE);

        // Clears the old markers first; without this each page change would add another five.
        contPos.removeAllViews();

        newsButton.setVisibility(position != 2 && position != 0 && position != 1 ? View.VISIBLE : View.INVISIBLE);

        // one position marker per page, the current one highlighted
        for (int i = 0; i < pageLayouts.length; i++) {
            View img = LayoutInflater.from(contPos.getContext())
                    .inflate(position == i ? R.layout.section_news_pos : R.layout.section_news_empty,
                            contPos, false);
            contPos.addView(img);
        }
    }

    @OnClick(R.id.news_text_info)
    public void onNewsTextInfo()
    {
        // Only pages 3 and 4 have a URL, the same pages on which showPage makes this button
        // visible; any other page does nothing.
        switch (selectedPage) {
        case 3:
            openInChooser(getString(R.string.url_info_page0));
            break;
        case 4:
            openInChooser(getString(R.string.url_info_page1));
            break;
        }
    }

    @OnClick(R.id.button_help_00)
    public void onButtonHelp00()
    {
        final String myYouTubeVideoId = getString(R.string.youtube_tariff_plan);
        // Tries the YouTube app's scheme first; if no activity handles it, startActivity throws
        // ActivityNotFoundException and the catch opens the same video id as a web page instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + myYouTubeVideoId)));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + myYouTubeVideoId)));
        }
    }

    /**
     * Wraps the view intent in a chooser titled with the make_choice string, so the user picks the
     * app each time.
     */
    private void
    openInChooser(String url)
    {
        final Uri uri = Uri.parse(url);
        final Intent browserIntent = (new Intent(Intent.ACTION_VIEW, uri));

        startActivity(Intent.createChooser(browserIntent, getString(R.string.make_choice)));
    }
}

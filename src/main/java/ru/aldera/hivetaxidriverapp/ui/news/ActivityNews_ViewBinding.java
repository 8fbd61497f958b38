/*
 * Connects ActivityNews to its layout. The constructor looks up each required view in source,
 * stores it in the activity's fields and attaches listeners that forward page selection and clicks
 * to the activity's handler methods. The views that got listeners are also kept here so unbind can
 * detach them later. unbind works once: it clears target first, so a second call throws instead of
 * touching the views again.
 */
package ru.aldera.hivetaxidriverapp.ui.news;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ActivityNews_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private ActivityNews target;

  private View viewPagerView;

  private ViewPager.OnPageChangeListener viewPagerViewPageChangeListener;

  private View newsTextInfoView;

  private View closeNewsView;

  private View button_help_00;

  @UiThread
  public ActivityNews_ViewBinding(final ActivityNews target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the id is missing
    // from the layout, so a layout change shows up at binding time.
    view = Utils.findRequiredView(source, R.id.news_viewpager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = Utils.castView(view, R.id.news_viewpager, "field 'mViewPager'", ViewPager.class);
    viewPagerView = view;
    // Only page selection is forwarded to the activity; scroll offsets and scroll-state changes
    // are ignored.
    viewPagerViewPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerViewPageChangeListener);

    view = Utils.findRequiredView(source, R.id.news_text_info, "field 'newsButton' and method 'onNewsTextInfo'");
    target.newsButton = view;
    newsTextInfoView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so one tap runs
    // onNewsTextInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewsTextInfo();
      }
    });

    target.contPos = Utils.findRequiredViewAsType(source, R.id.cont_pos, "field 'contPos'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.button_help_00, "field 'buttonHelp00' and method 'onButtonHelp00'");
    target.buttonHelp00 = Utils.castView(view, R.id.button_help_00, "field 'buttonHelp00'", FrameLayout.class);
    button_help_00 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonHelp00();
      }
    });

    // The close button has no field on the activity, only a click handler, so its view is kept
    // only here.
    view = Utils.findRequiredView(source, R.id.close_news, "method 'onCloseNews'");
    closeNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseNews();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityNews target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; the listeners are then detached through the views
    // kept in this class, since target.mViewPager is already null by then.
    target.mViewPager = null;
    target.newsButton = null;
    target.contPos = null;
    target.buttonHelp00 = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerViewPageChangeListener);
    viewPagerViewPageChangeListener = null;
    viewPagerView = null;
    newsTextInfoView.setOnClickListener(null);
    newsTextInfoView = null;
    button_help_00.setOnClickListener(null);
    button_help_00 = null;
    closeNewsView.setOnClickListener(null);
    closeNewsView = null;
  }
}

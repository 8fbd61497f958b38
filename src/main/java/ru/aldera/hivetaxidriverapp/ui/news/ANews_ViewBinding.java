/*
 * Connects the ANews fields to views from the source view. It attaches one page-change listener
 * and three click listeners, keeping each listened view so unbind can detach it. unbind nulls the
 * target fields, removes the listeners and throws if it is called a second time. Every lookup
 * fails if the layout lacks the id.
 */
package ru.aldera.hivetaxidriverapp.ui.news;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ANews_ViewBinding implements Unbinder {
  private ANews target;

  /**
   * The pager and its listener are kept as a pair, because removing a page-change listener needs
   * the same instance that was added.
   */
  private View viewPagerView;
  private ViewPager.OnPageChangeListener viewPagerPageListener;
  private View newsTextInfoView;
  private View closeNewsView;
  private View buttonHelpView;

  public ANews_ViewBinding(final ANews target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.news_viewpager, "field 'mViewPager' and method 'onPageSelected'");
    // castView checks that the found view is a ViewPager and fails with the description text if it
    // is not.
    target.mViewPager = Utils.castView(view, R.id.news_viewpager, "field 'mViewPager'", ViewPager.class);
    viewPagerView = view;
    // addOnPageChangeListener adds to the pager's listeners rather than replacing them, so unbind
    // must remove exactly this instance.
    viewPagerPageListener = new NewsPageChangeListener(this, target);
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageListener);
    view = Utils.findRequiredView(source, R.id.news_text_info, "field 'newsButton' and method 'onNewsTextInfo'");
    target.newsButton = view;
    newsTextInfoView = view;
    view.setOnClickListener(new NewsTextInfoClickListener(this, target));
    target.contPos = Utils.findRequiredViewAsType(source, R.id.cont_pos, "field 'contPos'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_help_00, "field 'buttonHelp00' and method 'onButtonHelp00'");
    target.buttonHelp00 = Utils.castView(view, R.id.button_help_00, "field 'buttonHelp00'", FrameLayout.class);
    buttonHelpView = view;
    view.setOnClickListener(new NewsHelpClickListener(this, target));
    // The close view is only listened to; it is not stored on the target.
    view = Utils.findRequiredView(source, R.id.close_news, "method 'onCloseNews'");
    closeNewsView = view;
    view.setOnClickListener(new NewsCloseClickListener(this, target));
  }

  @Override
  public void unbind() {
    ANews target = this.target;
    // this.target is nulled before cleanup, so a second call throws here instead of reaching the
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.newsButton = null;
    target.contPos = null;
    target.buttonHelp00 = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageListener);
    viewPagerPageListener = null;
    viewPagerView = null;
    newsTextInfoView.setOnClickListener(null);
    newsTextInfoView = null;
    buttonHelpView.setOnClickListener(null);
    buttonHelpView = null;
    closeNewsView.setOnClickListener(null);
    closeNewsView = null;
  }
}

/*
 * Binds FragmentPushNews's pager, counters, tab indicators and toolbar, and routes clicks on the
 * two tab views to onTabPush and onTabNews. unbind nulls the fields and detaches both listeners.
 */
package ru.aldera.hivetaxidriverapp.ui.push;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPushNews_ViewBinding implements Unbinder {
  private FragmentPushNews target;

  private View viewTabPush;

  private View viewTabNews;

  @UiThread
  public FragmentPushNews_ViewBinding(final FragmentPushNews target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoSwipeViewPager.class);
    target.countNewPush = Utils.findRequiredViewAsType(source, R.id.count_new_push, "field 'countNewPush'", TextView.class);
    target.countNewNews = Utils.findRequiredViewAsType(source, R.id.count_new_news, "field 'countNewNews'", TextView.class);
    // The tab indicators are plain Views, so they are found without a type cast.
    target.itemPush = Utils.findRequiredView(source, R.id.item_push, "field 'itemPush'");
    target.itemNews = Utils.findRequiredView(source, R.id.item_news, "field 'itemNews'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_news_toolbar, "field 'toolbar'", Toolbar.class);
    // The tab views are click targets only, with no fields. They are kept in viewTabPush and
    // viewTabNews so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.tab_push, "method 'onTabPush'");
    viewTabPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabPush();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_news, "method 'onTabNews'");
    viewTabNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabNews();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentPushNews target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.countNewPush = null;
    target.countNewNews = null;
    target.itemPush = null;
    target.itemNews = null;
    target.toolbar = null;

    // Removing the listeners stops the views from calling the fragment after bindings are cleared.
    viewTabPush.setOnClickListener(null);
    viewTabPush = null;
    viewTabNews.setOnClickListener(null);
    viewTabNews = null;
  }
}

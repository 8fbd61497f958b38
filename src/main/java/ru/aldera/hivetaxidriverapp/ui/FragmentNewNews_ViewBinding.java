/*
 * Binds five text views of FragmentNewNews and attaches debounced click listeners for next,
 * show-list and close. Only the next view is also a field of the fragment. The other two clickable
 * views live only in this binding. unbind nulls the fragment's fields, detaches all three
 * listeners and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentNewNews_ViewBinding implements Unbinder {
  private FragmentNewNews target;

  private View showListNewsView;

  private View closeView;

  private View newsNextView;

  @UiThread
  public FragmentNewNews_ViewBinding(final FragmentNewNews target, View source) {
    this.target = target;

    View view;
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.new_news_time, "field 'timeTextView'", TextView.class);
    // This view serves both the newsnext field and the onUpdate handler, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.new_news_next, "field 'newsnext' and method 'onUpdate'");
    target.newsnext = Utils.castView(view, R.id.new_news_next, "field 'newsnext'", TextView.class);
    newsNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdate();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.new_news_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.new_news_message, "field 'messageTextView'", TextView.class);
    target.newNewsCount = Utils.findRequiredViewAsType(source, R.id.new_news_count, "field 'newNewsCount'", TextView.class);
    // The fragment has no field for this view, so the description names only the method. The
    // binding keeps its own reference for unbind.
    view = Utils.findRequiredView(source, R.id.show_list_news, "method 'onShowListNews'");
    showListNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowListNews();
      }
    });
    // The close view is likewise bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.new_news_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentNewNews target = this.target;
    // Repeated unbind calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTextView = null;
    target.newsnext = null;
    target.titleTextView = null;
    target.messageTextView = null;
    target.newNewsCount = null;

    // The listeners are cleared through the binding's fields, which remain set even after the
    // fragment's fields are nulled.
    newsNextView.setOnClickListener(null);
    newsNextView = null;
    showListNewsView.setOnClickListener(null);
    showListNewsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

/*
 * Connects DefaultDialog's fields and click handlers to its inflated layout, in ButterKnife's
 * generated form, and is the Unbinder that DefaultDialog keeps from ButterKnife.bind. The
 * constructor looks up the title, message and both button views, then attaches debouncing click
 * listeners that call onPositiveClick, onNegativeClick and onDismissClick. The clicked views are
 * kept in fields so unbind can detach their listeners and null everything out.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.defolt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class DefaultDialog_ViewBinding implements Unbinder {
  private DefaultDialog target;

  /**
   * Kept only so unbind can remove its listener; the dismiss frame has no field in the dialog.
   */
  private View viewDismiss;

  private View viewNegative;

  private View viewPositive;

  @UiThread
  public DefaultDialog_ViewBinding(DefaultDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id or the view has another type, naming the
    // field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_default_dialog_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_default_dialog_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_default_dialog_positive, "field 'tvPositiveButton' and method 'onPositiveClick'");
    target.tvPositiveButton = Utils.castView(view, R.id.tv_default_dialog_positive, "field 'tvPositiveButton'", TextView.class);
    viewPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_default_dialog_negative, "field 'tvNegativeButton' and method 'onNegativeClick'");
    target.tvNegativeButton = Utils.castView(view, R.id.tv_default_dialog_negative, "field 'tvNegativeButton'", TextView.class);
    viewNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_default_dialog, "method 'onDismissClick'");
    viewDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismissClick();
      }
    });
  }

  @Override
  public void unbind() {
    DefaultDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.tvPositiveButton = null;
    target.tvNegativeButton = null;

    viewPositive.setOnClickListener(null);
    viewPositive = null;
    viewNegative.setOnClickListener(null);
    viewNegative = null;
    viewDismiss.setOnClickListener(null);
    viewDismiss = null;
  }
}

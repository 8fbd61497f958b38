/*
 * Connects CallsDialog to its inflated layout. It looks up the eight views by id, casts each one
 * to its field type and assigns it to the dialog. It also attaches click listeners to the two row
 * containers that forward to the dialog's handlers. unbind reverses all of this and may run only
 * once per binding.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.calls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class CallsDialog_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private CallsDialog target;

  /**
   * Kept only so unbind can remove the listener set on this row.
   */
  private View clientView;

  private View dispatcherView;

  @UiThread
  public CallsDialog_ViewBinding(CallsDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method; the lookup fails with it when the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.cl_dialog_calls_client, "field 'clDialogCallsClient' and method 'onCallClientClick'");
    target.clDialogCallsClient = Utils.castView(view, R.id.cl_dialog_calls_client, "field 'clDialogCallsClient'", ConstraintLayout.class);
    clientView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap does not run
    // onCallClientClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClientClick();
      }
    });
    target.ivDialogCallsClient = Utils.findRequiredViewAsType(source, R.id.iv_dialog_calls_client, "field 'ivDialogCallsClient'", ImageView.class);
    target.tvDialogCallsClientTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_calls_client_title, "field 'tvDialogCallsClientTitle'", TextView.class);
    target.tvDialogCallsClientText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_calls_client_text, "field 'tvDialogCallsClientText'", TextView.class);
    // The same view is reused as the field, the click target and the stored reference for unbind.
    view = Utils.findRequiredView(source, R.id.cl_dialog_calls_dispatcher, "field 'clDialogCallsDispatcher' and method 'onCallDispatcherClick'");
    target.clDialogCallsDispatcher = Utils.castView(view, R.id.cl_dialog_calls_dispatcher, "field 'clDialogCallsDispatcher'", ConstraintLayout.class);
    dispatcherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallDispatcherClick();
      }
    });
    target.ivDialogCallsDispatcher = Utils.findRequiredViewAsType(source, R.id.iv_dialog_calls_dispatcher, "field 'ivDialogCallsDispatcher'", ImageView.class);
    target.tvDialogCallsDispatcherTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_calls_dispatcher_title, "field 'tvDialogCallsDispatcherTitle'", TextView.class);
    target.tvDialogCallsDispatcherText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_calls_dispatcher_text, "field 'tvDialogCallsDispatcherText'", TextView.class);
  }

  @Override
  public void unbind() {
    CallsDialog target = this.target;
    // A second unbind throws, and target is cleared before the fields so that the guard holds from
    // this point on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clDialogCallsClient = null;
    target.ivDialogCallsClient = null;
    target.tvDialogCallsClientTitle = null;
    target.tvDialogCallsClientText = null;
    target.clDialogCallsDispatcher = null;
    target.ivDialogCallsDispatcher = null;
    target.tvDialogCallsDispatcherTitle = null;
    target.tvDialogCallsDispatcherText = null;

    // Removing the listeners drops the anonymous classes that reference the dialog from views that
    // may outlive it.
    clientView.setOnClickListener(null);
    clientView = null;
    dispatcherView.setOnClickListener(null);
    dispatcherView = null;
  }
}

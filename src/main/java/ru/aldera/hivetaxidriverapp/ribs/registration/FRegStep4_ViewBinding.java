/*
 * Attaches the SMS-code registration step's views to its FRegStep4 fragment and detaches them
 * again. The constructor looks up every view by id inside the given root view and stores it in the
 * matching field of the target. For four of those views it also installs click listeners that call
 * back into the target, and it keeps those four views here so that unbind can remove their
 * listeners. unbind may run only once per binding; after it, the target's view fields are null.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FRegStep4_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is what marks the binding as already released.
   */
  private FRegStep4 target;

  /**
   * This and the next three views carry click listeners; they are kept so unbind can still reach
   * them after the target's own fields have been nulled.
   */
  private View regErrorSmsView;

  private View regBlockErrorLeftView;

  private View regBlockErrorRightView;

  private View sendStepTreeCodeView;

  /**
   * Each required lookup fails with ButterKnife's exception if the id is absent from source or the
   * view has another type. The quoted text names the field or method in that message. Must run on
   * the UI thread.
   */
  @UiThread
  public FRegStep4_ViewBinding(final FRegStep4 target, View source) {
    this.target = target;

    View view;
    target.editStepTreeCode = Utils.findRequiredViewAsType(source, R.id.edit_step_tree_code, "field 'editStepTreeCode'", EditText.class);
    target.regStepTreePhoneInfo = Utils.findRequiredViewAsType(source, R.id.reg_step_tree_phone_info, "field 'regStepTreePhoneInfo'", TextView.class);
    target.loginCounter = Utils.findRequiredViewAsType(source, R.id.reg_login_counter, "field 'loginCounter'", TextView.class);
    target.loginResendSms = Utils.findRequiredViewAsType(source, R.id.reg_resent_sms, "field 'loginResendSms'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.reg_error_sms, "field 'regErrorSms' and method 'regErrorSms'");
    target.regErrorSms = Utils.castView(view, R.id.reg_error_sms, "field 'regErrorSms'", TextView.class);
    regErrorSmsView = view;
    // The debouncing listener filters out a rapid repeat click, so one quick double tap calls
    // regErrorSms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.regErrorSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_block_error_left, "field 'regBlockErrorLeft' and method 'regBlockErrorLeft'");
    target.regBlockErrorLeft = Utils.castView(view, R.id.reg_block_error_left, "field 'regBlockErrorLeft'", FrameLayout.class);
    regBlockErrorLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.regBlockErrorLeft();
      }
    });
    // The right error block is wired to regCall, not to a method named after the block.
    view = Utils.findRequiredView(source, R.id.reg_block_error_right, "field 'regBlockErrorRight' and method 'regCall'");
    target.regBlockErrorRight = Utils.castView(view, R.id.reg_block_error_right, "field 'regBlockErrorRight'", FrameLayout.class);
    regBlockErrorRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.regCall();
      }
    });
    target.regTextResentSms = Utils.findRequiredViewAsType(source, R.id.reg_text_resent_sms, "field 'regTextResentSms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_step_tree_code, "field 'sendStepTreeCode' and method 'sendStepTreeCode'");
    target.sendStepTreeCode = Utils.castView(view, R.id.send_step_tree_code, "field 'sendStepTreeCode'", Button.class);
    sendStepTreeCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendStepTreeCode();
      }
    });
  }

  @Override
  public void unbind() {
    FRegStep4 target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editStepTreeCode = null;
    target.regStepTreePhoneInfo = null;
    target.loginCounter = null;
    target.loginResendSms = null;
    target.regErrorSms = null;
    target.regBlockErrorLeft = null;
    target.regBlockErrorRight = null;
    target.regTextResentSms = null;
    target.sendStepTreeCode = null;

    // Removing the listeners stops the views from pointing back at the released fragment through
    // the anonymous listener classes.
    regErrorSmsView.setOnClickListener(null);
    regErrorSmsView = null;
    regBlockErrorLeftView.setOnClickListener(null);
    regBlockErrorLeftView = null;
    regBlockErrorRightView.setOnClickListener(null);
    regBlockErrorRightView = null;
    sendStepTreeCodeView.setOnClickListener(null);
    sendStepTreeCodeView = null;
  }
}

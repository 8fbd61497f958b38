/*
 * Binds ActivityStartRegistration to its layout. The constructor looks up each required view,
 * stores the containers, toolbar, progress frame, change-server text and show12RegCode in the
 * activity's fields, and gives six views debounced listeners that call the activity's handlers.
 * The clickable views are kept in this object so that unbind can take their listeners off later.
 * unbind reverses all of this once, clearing the activity's fields and every listener; a second
 * call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Binds the button containers, toolbar, progress frame and change-server link of
 * ActivityStartRegistration, and sends the button clicks to its handlers.
 */
public final class ActivityStartRegistration_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ActivityStartRegistration target;
  /**
   * Held only so that unbind can remove the listener set on it.
   */
  private View viewRegChangeServer;
  private View viewRegToolbarBack;
  private View viewGoToImputNum;
  private View viewPreparingLogin;
  private View viewPreparingReg;
  private View viewPreparingRegister;

  @UiThread
  public ActivityStartRegistration_ViewBinding(final ActivityStartRegistration target, View source) {
    this.target = target;

    // Reused for each clickable view in turn.
    View view;
    target.inputContButtons = Utils.findRequiredViewAsType(source, R.id.input_cont_buttons, "field 'inputContButtons'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.reg_toolbar, "field 'toolbar'", LinearLayout.class);
    target.preparingContButtons = Utils.findRequiredViewAsType(source, R.id.preparing_cont_buttons, "field 'preparingContButtons'", FrameLayout.class);
    target.startRegProgressFrame = Utils.findRequiredView(source, R.id.start_reg_progress_frame, "field 'startRegProgressFrame'");
    // This view is both a field and a click target, so it is found once and then cast. castView
    // throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.reg_change_server, "field 'tvChengeServer' and method 'changeServer'");
    target.tvChengeServer = Utils.castView(view, R.id.reg_change_server, "field 'tvChengeServer'", TextView.class);
    viewRegChangeServer = view;
    // The listeners call the final constructor parameter, which stays non-null even after the
    // field is cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer();
      }
    });
    // Kept as a plain View, so no type is checked.
    target.show12RegCode = Utils.findRequiredView(source, R.id.show_12_reg_code, "field 'show12RegCode'");
    // The back and preparing views are not stored in the activity; they only carry listeners.
    view = Utils.findRequiredView(source, R.id.reg_toolbar_back, "method 'onLoginBackInput'");
    viewRegToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginBackInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_imput_num, "method 'onPreparingInput'");
    viewGoToImputNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreparingInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_login, "method 'onPreparingLogin'");
    viewPreparingLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreparingLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_reg, "method 'onPreparingReg'");
    viewPreparingReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreparingReg();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_register, "method 'onPreparingRegister'");
    viewPreparingRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreparingRegister();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityStartRegistration target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these stops the activity from keeping the old views after unbinding.
    target.inputContButtons = null;
    target.toolbar = null;
    target.preparingContButtons = null;
    target.startRegProgressFrame = null;
    target.tvChengeServer = null;
    target.show12RegCode = null;

    // Each listener is removed before its reference is dropped. The constructor set all of these
    // references, so none is null here.
    viewRegChangeServer.setOnClickListener(null);
    viewRegChangeServer = null;
    viewRegToolbarBack.setOnClickListener(null);
    viewRegToolbarBack = null;
    viewGoToImputNum.setOnClickListener(null);
    viewGoToImputNum = null;
    viewPreparingLogin.setOnClickListener(null);
    viewPreparingLogin = null;
    viewPreparingReg.setOnClickListener(null);
    viewPreparingReg = null;
    viewPreparingRegister.setOnClickListener(null);
    viewPreparingRegister = null;
  }
}

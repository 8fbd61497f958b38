/*
 * Binds AddAddressActivity's progressFrame to the aa_progressbar view and clears it again on
 * unbind, which throws on a second call.
 */
package ru.aldera.hivetaxidriverapp.ui.order.addaddress;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target, View source) {
    this.target = target;

    // Fails with an exception naming progressFrame if the layout lacks aa_progressbar or it is not
    // a FrameLayout.
    target.progressFrame = Utils.findRequiredViewAsType(source, R.id.aa_progressbar, "field 'progressFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressFrame = null;
  }
}

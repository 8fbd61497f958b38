/*
 * Fills the address, city and container fields of an AddressViewHolder from its item view, and
 * unbind sets them back to null. Each lookup fails with the quoted field name if the id is missing
 * from the layout.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class MAddressAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  private MAddressAdapter.AddressViewHolder target;

  @UiThread
  public MAddressAdapter$AddressViewHolder_ViewBinding(MAddressAdapter.AddressViewHolder target, View source) {
    this.target = target;

    target.addressValue = Utils.findRequiredViewAsType(source, R.id.adress_value, "field 'addressValue'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.sity, "field 'city'", TextView.class);
    target.contAddressValue = Utils.findRequiredViewAsType(source, R.id.cont_adress_value, "field 'contAddressValue'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MAddressAdapter.AddressViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind reaches this check and throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressValue = null;
    target.city = null;
    target.contAddressValue = null;
  }
}

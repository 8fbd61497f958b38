/*
 * Fills the three view fields of an AddressAdapter row holder from the row's inflated view, and
 * clears them again on unbind. Each lookup fails at bind time if the row layout lacks the id. A
 * second unbind throws because the first one nulls target.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AddressAdapter$AddressViewHolder_ViewBinding implements Unbinder {
    private AddressAdapter.AddressViewHolder target;

    @UiThread
    public AddressAdapter$AddressViewHolder_ViewBinding(AddressAdapter.AddressViewHolder target, View source) {
        this.target = target;

        target.addressValue = Utils.findRequiredViewAsType(source, R.id.adress_value, "field 'addressValue'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.sity, "field 'city'", TextView.class);
        target.contAddressValue = Utils.findRequiredViewAsType(source, R.id.cont_adress_value, "field 'contAddressValue'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddressAdapter.AddressViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addressValue = null;
        target.city = null;
        target.contAddressValue = null;
    }
}

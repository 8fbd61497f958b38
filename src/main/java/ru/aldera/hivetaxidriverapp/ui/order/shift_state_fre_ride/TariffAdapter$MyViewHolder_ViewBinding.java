/*
 * Fills TariffAdapter.MyViewHolder's radio button field from the item view, and clears it again on
 * unbind. The constructor fails at once if the layout lacks that id or the view is not a
 * RadioButton. A second unbind throws IllegalStateException, because target is already null.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class TariffAdapter$MyViewHolder_ViewBinding implements Unbinder {
    
    private TariffAdapter.MyViewHolder target;
    
    @UiThread
    @SuppressWarnings("ConstantConditions")
    public TariffAdapter$MyViewHolder_ViewBinding(
            final TariffAdapter.MyViewHolder target,
            final View source
    ) {
        
        this.target = target;
        
        target.setTariffRadioButton = Utils.findRequiredViewAsType(
                source,
                R.id.set_tarf_radio_button,
                "field 'setTariffRadioButton'",
                RadioButton.class
        );
        
    }
    
    @Override
    public void unbind() {
        
        final TariffAdapter.MyViewHolder target = this.target;
        // target doubles as the "still bound" flag: nulling it below makes any later call fail
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        this.target = null;
        target.setTariffRadioButton = null;
        
    }
    
}

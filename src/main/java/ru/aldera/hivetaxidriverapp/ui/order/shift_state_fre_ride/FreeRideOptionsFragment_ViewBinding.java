/*
 * Connects FreeRideOptionsFragment's toolbar and list fields to views found in the inflated
 * layout, and wires the ready button to onReady. unbind nulls those fields and removes the click
 * listener. A second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FreeRideOptionsFragment_ViewBinding implements Unbinder {
    
    private FreeRideOptionsFragment target;
    
    private View readyButton;
    
    @UiThread
    public FreeRideOptionsFragment_ViewBinding(final FreeRideOptionsFragment target,
            View source) {
        this.target = target;
        
        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.optionsList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_free_ride_options_list, "field 'optionsList'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_free_ride_options, "field 'mToolbar'", Toolbar.class);
        
        readyButton = Utils.findRequiredView(source, R.id.aa_button_ready_address, "method 'onReady'");
        // The debouncing listener drops repeat taps that arrive in quick succession, so a double
        // tap does not call onReady, and with it submitOrder, twice.
        readyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onReady();
            }
        });
    }
    
    @Override
    public void unbind() {
        final FreeRideOptionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.optionsList = null;
        target.mToolbar = null;
        
        // Detaching the listener stops the button from keeping a reference to the fragment through
        // the anonymous class.
        readyButton.setOnClickListener(null);
        readyButton = null;
    }
    
}

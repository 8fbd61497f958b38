/*
 * Attaches an FFreeRideAddress fragment to its inflated layout and detaches it again. The
 * constructor fills the list and toolbar fields by view id and wires the ready button's click to
 * onReady through a debouncing listener, so a double tap fires once. unbind nulls those fields and
 * removes the listener, and throws if it is called a second time.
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

public final class FFreeRideAddress_ViewBinding implements Unbinder {
    private FFreeRideAddress target;

    private View readyButton;

    @UiThread
    public FFreeRideAddress_ViewBinding(final FFreeRideAddress target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.aa_list, "field 'recyclerView'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_free_ride_address, "field 'mToolbar'", Toolbar.class);

        // An exception naming onReady is thrown here if the layout has no ready button.
        readyButton = Utils.findRequiredView(source, R.id.aa_button_ready_address, "method 'onReady'");
        readyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReady();
            }
        });
    }

    @Override
    public void unbind() {
        FFreeRideAddress target = this.target;
        // The first unbind nulls target, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mToolbar = null;

        readyButton.setOnClickListener(null);
        readyButton = null;
    }
}

/*
 * Attaches an FAddEditAddress fragment to its inflated layout and detaches it again. The
 * constructor fills the fragment's toolbar and list fields by view id and wires the ready button
 * to onReady. unbind clears those fields and the click listener, and it may run only once per
 * binding.
 */
package ru.aldera.hivetaxidriverapp.ui.order.addaddress;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FAddEditAddress_ViewBinding implements Unbinder {
    private FAddEditAddress target;

    private View readyButton;

    @UiThread
    public FAddEditAddress_ViewBinding(final FAddEditAddress target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_add_edit_address_toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.aa_list, "field 'recyclerView'", RecyclerView.class);

        // The lookup fails with an exception naming onReady if the layout has no view with this
        // id.
        readyButton = Utils.findRequiredView(source, R.id.aa_button_ready_address, "method 'onReady'");
        // The debouncing listener drops a second tap that arrives before the first one is handled,
        // so a double tap calls onReady only once.
        readyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReady();
            }
        });
    }

    @Override
    public void unbind() {
        FAddEditAddress target = this.target;
        // target is nulled below on the first call, so a second unbind ends up here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;

        readyButton.setOnClickListener(null);
        readyButton = null;
    }
}

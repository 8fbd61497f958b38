/*
 * Fills a ServersListAdapter.ViewHolder's three view fields from an item view, throwing if any id
 * is missing, and nulls them again in unbind.
 */
package ru.aldera.hivetaxidriverapp.ui.registration.serverslist;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ServersListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ServersListAdapter.ViewHolder target;

    @UiThread
    public ServersListAdapter$ViewHolder_ViewBinding(ServersListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup checks both presence and type, so a layout with a different widget class
        // under one of these ids fails here, naming the field in the message.
        target.clItemServerName = Utils.findRequiredViewAsType(source, R.id.cl_item_server_name, "field 'clItemServerName'", ConstraintLayout.class);
        target.tvItemServerName = Utils.findRequiredViewAsType(source, R.id.tv_item_server_name, "field 'tvItemServerName'", TextView.class);
        target.rbItemServerNameSelect = Utils.findRequiredViewAsType(source, R.id.rb_item_server_name_select, "field 'rbItemServerNameSelect'", RadioButton.class);
    }

    @Override
    public void unbind() {
        final ServersListAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind throws rather than running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clItemServerName = null;
        target.tvItemServerName = null;
        target.rbItemServerNameSelect = null;
    }
}

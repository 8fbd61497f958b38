/*
 * Assigns ShiftSwitchView's three fields from the inflated layout and clears them again on unbind;
 * no click listeners are wired.
 */
package ru.aldera.hivetaxidriverapp.ui.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class ShiftSwitchView_ViewBinding implements Unbinder {

    private ShiftSwitchView target;

    @UiThread
    public ShiftSwitchView_ViewBinding(ShiftSwitchView target, View source) {
        this.target = target;
        // Each lookup is required and type-checked, so an absent id or a view of another type
        // throws here.
        target.deactivate = Utils.findRequiredViewAsType(source, R.id.status_view_deactivate, "field 'deactivate'", TextView.class);
        target.activate = Utils.findRequiredViewAsType(source, R.id.status_view_activate, "field 'activate'", TextView.class);
        target.body = Utils.findRequiredViewAsType(source, R.id.status_view_body, "field 'body'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShiftSwitchView target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.deactivate = null;
        target.activate = null;
        target.body = null;
    }
}

/*
 * Binds the list view and toolbar of FragmentPayments under a root view, and fails if either id is
 * missing or has the wrong type. unbind clears both fields and throws on a second call. No click
 * listeners are attached here; the fragment sets the list's item listener itself.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayments_ViewBinding implements Unbinder {
    private FragmentPayments target;

    @UiThread
    public FragmentPayments_ViewBinding(FragmentPayments fragmentPayments, View source) {
        this.target = fragmentPayments;

        fragmentPayments.listView = Utils.findRequiredViewAsType(source, R.id.payments_list_view,
                "field 'listView'", ListView.class);

        fragmentPayments.toolbar = Utils.findRequiredViewAsType(source, R.id.fphome_toolbar,
                "field 'toolbar'", ToolbarV1.class);
    }

    @Override
    public void unbind() {
        FragmentPayments fragmentPayments = this.target;
        // Guards against a second unbind.
        if (fragmentPayments == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragmentPayments.listView = null;
        fragmentPayments.toolbar = null;
    }
}

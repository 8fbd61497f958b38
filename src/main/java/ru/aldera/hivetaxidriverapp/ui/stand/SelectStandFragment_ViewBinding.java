/*
 * Binds the stand recycler and toolbar of SelectStandFragment's layout by id when constructed,
 * throwing if either is missing or of another type. unbind() clears both fields, and a second call
 * throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ui.stand;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class SelectStandFragment_ViewBinding implements Unbinder {
    private SelectStandFragment target;

    @UiThread
    public SelectStandFragment_ViewBinding(final SelectStandFragment target, View source) {
        this.target = target;

        target.standsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_fragment_select_stand, "field 'standsRecycler'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_select_stand, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Takes target into a local and nulls the field first, so the fields can still be cleared
        // while a repeated call is rejected.
        SelectStandFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.standsRecycler = null;
        target.toolbar = null;
    }
}

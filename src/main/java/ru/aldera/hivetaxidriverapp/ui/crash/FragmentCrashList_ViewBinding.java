/*
 * ButterKnife binding for the crash list screen. The constructor assigns the required toolbar and
 * RecyclerView from the source view to the fragment's fields, and unbind clears the fragment
 * reference and both fields.
 */
package ru.aldera.hivetaxidriverapp.ui.crash;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentCrashList_ViewBinding implements Unbinder {
    private FragmentCrashList target;

    @UiThread
    public FragmentCrashList_ViewBinding(FragmentCrashList target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_debugs_toolbar, "field 'toolbar'", Toolbar.class);
        target.crashListDev = Utils.findRequiredViewAsType(source, R.id.crash_list_dev, "field 'crashListDev'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FragmentCrashList target = this.target;
        // Unbinding twice throws because the target was already cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.crashListDev = null;
    }
}

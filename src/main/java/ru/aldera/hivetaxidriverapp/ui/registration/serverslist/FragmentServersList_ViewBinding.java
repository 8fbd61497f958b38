/*
 * Connects FragmentServersList's fields to its inflated layout. The constructor looks up the list
 * and connect views, throwing if either id is absent, and routes connect taps to onConnectClick;
 * unbind undoes this once.
 */
package ru.aldera.hivetaxidriverapp.ui.registration.serverslist;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentServersList_ViewBinding implements Unbinder {
    private FragmentServersList target;

    private View connectView;

    @UiThread
    public FragmentServersList_ViewBinding(final FragmentServersList target, View source) {
        this.target = target;

        target.rvFragmentServersList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_servers_list, "field 'rvFragmentServersList'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_fragment_servers_list_connect, "method 'onConnectClick'");
        connectView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not run
        // onConnectClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConnectClick();
            }
        });
    }

    @Override
    public void unbind() {
        final FragmentServersList target = this.target;
        // Nulling target before the fields makes any later unbind fail fast instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFragmentServersList = null;

        // Removing the listener releases the view's reference to the fragment through the click
        // callback.
        connectView.setOnClickListener(null);
        connectView = null;
    }
}

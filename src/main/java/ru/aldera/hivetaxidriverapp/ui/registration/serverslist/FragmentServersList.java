/*
 * Shows the server names from its arguments as a single-choice list. On the connect tap, it maps
 * the chosen row to an entry of AppServices.serverApps, records that entry's package through
 * selectServerPackage and replaces the current activity with ActivityStart. newInstance stores the
 * names in the argument bundle, and onViewCreated reads them back and installs a
 * ServersListAdapter, which owns the current selection. onConnectClick reads that selection back
 * from the adapter, and onDestroy releases the view bindings made in onCreateView.
 */
package ru.aldera.hivetaxidriverapp.ui.registration.serverslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.ui.ActivityStart;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentServersList extends Fragment {
    @BindView(R.id.rv_fragment_servers_list)
    RecyclerView rvFragmentServersList;

    private Unbinder unbinder;

    public static Fragment newInstance(ArrayList<String> serversListNames) {
        Bundle args = new Bundle();
        // The key written here must match the one read in onViewCreated, or the list arrives
        // empty-handed as null.
        args.putStringArrayList("arg_servers_list_names", serversListNames);
        Fragment result = new FragmentServersList();
        result.setArguments(args);
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_servers_list, container, false);
        // Binding fills rvFragmentServersList and wires the connect click; the returned Unbinder
        // is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this, result);
        return result;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        // Without arguments no adapter is set, so onConnectClick later finds a null adapter and
        // does nothing.
        if (args != null) {
            final ArrayList<String> serverNames = args.getStringArrayList("arg_servers_list_names");
            rvFragmentServersList.setLayoutManager(new LinearLayoutManager(requireContext()));
            rvFragmentServersList.setAdapter(new ServersListAdapter(serverNames));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound fields and the click listener; a second unbind of the same
        // binder throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.tv_fragment_servers_list_connect)
    void onConnectClick() {
        final ServersListAdapter adapter = (ServersListAdapter) rvFragmentServersList.getAdapter();
        if (adapter != null) {
            final int position = adapter.getSelectedPosition();
            // A position of -1 means no row has been tapped yet, so a message asks the user to
            // choose instead of connecting.
            if (position > -1) {
                // The row position indexes AppServices.serverApps directly, so the names list must
                // follow that list's order; for example, tapping row 2 picks serverApps.get(2).
                final String packageName = AppServices.serverApps.get(position).packageName;
                AppServices.getInstance().selectServerPackage(packageName);
                // Finishing first keeps this screen off the back stack once ActivityStart opens.
                requireActivity().finish();
                startActivity(new Intent(requireContext(), ActivityStart.class));
            } else {
                Toast.makeText(requireContext(), R.string.fragment_servers_list_not_selected_message, Toast.LENGTH_LONG).show();
            }
        }
    }
}

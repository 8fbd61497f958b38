/*
 * Adapts a list of server names to rows holding a label and a radio button, keeping at most one
 * row selected. selectedPosition decides which row binds checked. A row tap updates it and asks
 * the RecyclerView to rebind both the new and the previously selected rows, so the old check is
 * cleared. FragmentServersList reads the result through getSelectedPosition.
 */
package ru.aldera.hivetaxidriverapp.ui.registration.serverslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class ServersListAdapter extends RecyclerView.Adapter<ServersListAdapter.ViewHolder> {
    private final ArrayList<String> serverNames;
    /**
     * -1 means nothing is selected; previousSelectedPosition remembers the last tapped row so its
     * check can be cleared on the next tap.
     */
    private int selectedPosition = -1;
    private int previousSelectedPosition = -1;

    ServersListAdapter(ArrayList<String> serverNames) {
        this.serverNames = serverNames;
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String serverName = serverNames.get(position);
        final boolean isSelected = selectedPosition == position;
        // The check is set on every bind because holders are reused; a recycled holder would
        // otherwise keep the state of the row it showed before.
        holder.rbItemServerNameSelect.setChecked(isSelected);
        holder.tvItemServerName.setText(serverName);
        // Tapping row 5 after row 2 sets selectedPosition to 5 and rebinds rows 5 and 2. Row 2
        // then binds unchecked since 2 != 5, and previousSelectedPosition becomes 5.
        holder.clItemServerName.setOnClickListener(view -> {
            // Checking at once gives feedback before the rebind requested below.
            holder.rbItemServerNameSelect.setChecked(true);
            selectedPosition = position;
            notifyItemChanged(position);
            if (previousSelectedPosition > -1) {
                notifyItemChanged(previousSelectedPosition);
            }
            previousSelectedPosition = position;
        });
    }

    @Override
    public int getItemCount() {
        return serverNames.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_item_server_name)
        ConstraintLayout clItemServerName;
        @BindView(R.id.tv_item_server_name)
        TextView tvItemServerName;
        @BindView(R.id.rb_item_server_name_select)
        RadioButton rbItemServerNameSelect;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows each tariff in the global AppComponent state as a radio button row. The checked row is the
 * position held by the TariffHost passed in. A tap stores that row's position in the host and
 * rebinds every row, so only one stays checked. Both the item count and the names read the state
 * on each call, so its tariff list must be non-null while this adapter is attached.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class TariffAdapter extends RecyclerView.Adapter<TariffAdapter.MyViewHolder> {
    
    private final TariffHost selection;
    
    TariffAdapter(final TariffHost selection) {
        this.selection = selection;
    }
    
    @Override
    public void onBindViewHolder(
            @NonNull final MyViewHolder holder,
            final int position
    ) {
        
        final String tariffName = AppComponent.getState().tariffs.get(position).name;
        
        holder.setTariffRadioButton.setText(tariffName);
        // Set on every bind because holders are recycled, and a reused button could otherwise keep
        // a stale check.
        holder.setTariffRadioButton.setChecked(selection.getSelectedPosition() == position);
        holder.setTariffRadioButton.setOnClickListener(
                
                view -> {
                    // Uses the position captured at bind time; it stays correct because the whole
                    // list is rebound after each change.
                    selection.setSelectedPosition(position);
                    // Rebinds all rows so the previously checked button is cleared, e.g. selecting
                    // 2 after 0 unchecks row 0.
                    notifyDataSetChanged();
                }
                
        );
        
    }
    
    @Override
    public int getItemCount() {
        return AppComponent.getState().tariffs.size();
    }
    
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent,
            final int viewType
    ) {
        
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.set_tarif_item, parent, false);
        
        return new MyViewHolder(itemView);
        
    }
    
    static
    final class MyViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.set_tarf_radio_button)
        RadioButton setTariffRadioButton;
        
        MyViewHolder(@NonNull final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        
    }
    
}

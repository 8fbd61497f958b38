/*
 * Shows a list of addresses in a RecyclerView and reports the one the user taps. Rows are inflated
 * from adress_adapter_item and filled by fillViewHolder. Each row shows the address text, prefixed
 * by its alias when there is one, and a city line when one exists. The part matching the
 * callback's current search text is wrapped in a colored font tag before being rendered through
 * AddressFormatter.fromHtml. A tap on a row's container passes that row's address to the
 * callback's onAddressSelected.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.network.models.WS_Address;
import ru.aldera.hivetaxidriverapp.util.AddressFormatter;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class MAddressAdapter extends RecyclerView.Adapter {

    /**
     * Stored as passed in, so getItemCount and binding read the caller's list directly.
     */
    private final ArrayList<WS_Address> addresses;
    private AddressSearchCallback callback;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((AddressViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MAddressAdapter(final ArrayList<WS_Address> addresses, final AddressSearchCallback callback) {
        this.addresses = addresses;
        this.callback = callback;
    }

    @NonNull
    public AddressViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adress_adapter_item, parent, false);
        return new AddressViewHolder(view);
    }

    public void fillViewHolder(@NonNull AddressViewHolder holder, int position) {
        final WS_Address address = addresses.get(position);

        String value = address.getStringAdressSearsh();

        if(address.getAlias() != null){
            value = address.getAlias() + "\n" + value;
        }

        final String city = address.getCitySettlementString();

        // Holders are reused, so both branches set visibility; a row without a city must hide a
        // city line left visible by an earlier address.
        if(city != null){
            holder.city.setVisibility(View.VISIBLE);
            holder.city.setText(city);
        } else {
            holder.city.setVisibility(View.GONE);
        }

        final String line = callback.getSearchText();

        // Without search text the address is shown with no highlight.
        if(line != null) {
            final String lowerLine = line.toLowerCase();

            // the match is wrapped in '&' and '@' to find its bounds
            final String marked = value.toLowerCase().replace(lowerLine, "&" + lowerLine + "@");

            int subStringIndex0 = marked.indexOf("&");
            int subStringIndex1 = marked.indexOf("@");

            // Only the first marker pair is used, so at most the first match is highlighted.
            // Example: value "Lenin st" and search "nin" give "le&nin@ st", with the start at 2
            // and '@' at 6. After the decrement the end is 5, so the result is "Le" + font("nin")
            // + " st", which keeps the original casing.
            if(subStringIndex0 != -1 && subStringIndex1 != -1) {
                // the '&' marker shifts the end of the match by one
                subStringIndex1--;
                value = value
                        .substring(0, subStringIndex0) +
                        "<font color=\"#009baf\">" +
                        value
                                .substring(subStringIndex0, subStringIndex1) +
                        "</font>" +
                        value
                                .substring(subStringIndex1);
            }
        }

        // The listener is replaced on every bind so a reused holder reports its current address,
        // not the one it showed before.
        holder.contAddressValue.setOnClickListener(e -> onAddressClick(address, e));
        holder.addressValue.setText(AddressFormatter.fromHtml(value));
    }

    private void onAddressClick(WS_Address address, View view) {
        callback.onAddressSelected(address);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    static final class AddressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adress_value)
        TextView addressValue;
        @BindView(R.id.sity)
        TextView city;
        @BindView(R.id.cont_adress_value)
        LinearLayout contAddressValue;

        AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * A RecyclerView adapter that shows a list of found addresses, one row each. Each row shows the
 * alias above the address text, the city line when one is known, and the listener's current search
 * pattern highlighted in colour. Tapping a row hands that row's address back to the listener.
 */
package ru.aldera.hivetaxidriverapp.ui.order.shift_state_fre_ride;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.util.AddressTextFormatter;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    /**
     * The caller's list is held by reference, so changes made to it show up only after the caller
     * notifies this adapter.
     */
    private final ArrayList<WS_Address> addresses;
    private final AddressClickListener listener;

    /**
     * The ButterKnife.bind call in the constructor fills the three annotated fields. Those fields
     * must therefore stay non-private.
     */
    static final class AddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont_adress_value)
        LinearLayout contAddressValue;
        @BindView(R.id.adress_value)
        TextView addressValue;
        @BindView(R.id.sity)
        TextView city;

        AddressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * getPattern is read on every bind, so a new pattern takes effect as rows are rebound. A null
     * pattern turns highlighting off.
     */
    public interface AddressClickListener {
        void onAddressClick(WS_Address address);

        String getPattern();
    }

    public AddressAdapter(ArrayList<WS_Address> foundAddresses, AddressClickListener listener) {
        this.addresses = foundAddresses;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AddressAdapter.AddressViewHolder holder, final int position) {
        final WS_Address address = addresses.get(position);
        String addressString = address.getStringAddressSearch();
        // An alias is put on a line of its own above the address text.
        if (address.getAlias() != null) {
            addressString = address.getAlias() + "\n" + addressString;
        }

        String cityString = address.getCitySettlementString();
        if (cityString != null) {
            holder.city.setVisibility(View.VISIBLE);
            holder.city.setText(cityString);
        } else {
            holder.city.setVisibility(View.GONE);
        }

        // Highlight the first occurrence of the search pattern with a font tag
        String pattern = listener.getPattern();
        if (pattern != null) {
            pattern = pattern.toLowerCase();
            // Each match is wrapped in marker characters in a lowercased copy, and then only the
            // first marker pair is used. For example, with address "Lenin St" and pattern "len",
            // the copy becomes "&len@in st", so i1 is 0 and i2 is 4. The original text is then
            // split at 0 and at i2-1, which is 3, giving "<font…>Len</font>in St". One is
            // subtracted because the inserted '&' shifts the '@' one place to the right.
            String addressLowerCase = addressString.toLowerCase().replace(pattern, "&" + pattern + "@");
            int i1 = addressLowerCase.indexOf("&");
            int i2 = addressLowerCase.indexOf("@");
            if (i1 != -1 && i2 != -1) {
                addressString = addressString.substring(0, i1) +
                        "<font color=\"#009baf\">" +
                        addressString.substring(i1, i2 - 1) +
                        "</font>" +
                        addressString.substring(i2 - 1);
            }
        }

        // The listener is reset on every bind, so a recycled holder reports the address it now
        // shows and not the one from its previous position.
        holder.contAddressValue.setOnClickListener(v -> listener.onAddressClick(address));
        holder.addressValue.setText(AddressTextFormatter.format(addressString));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @NonNull
    @Override
    public AddressAdapter.AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adress_adapter_item, parent, false);
        return new AddressViewHolder(view);
    }


}

/*
 * Shows geocoding search results as a list, each row with the address text, an optional city line,
 * and the typed query highlighted in colored HTML. The owner pushes results through setAddresses,
 * which drops entries lacking a point or any text and refreshes the list. The owner sets the
 * highlight text through setSearchQuery, which takes effect on the next bind. Row taps go to the
 * OnAddressClickListener given at construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.chooseaddress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import utils.UiHelper;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

final class AddressListGeocodingAdapter extends RecyclerView.Adapter<AddressListGeocodingAdapter.AddressViewHolder> {

    /**
     * Backing list; getAddresses hands out this same instance, so callers that clear it must call
     * notifyDataSetChanged themselves.
     */
    private final List<WS_Address> addresses = new ArrayList<>();
    private final OnAddressClickListener listener;
    /**
     * Text to highlight in each row; null turns highlighting off. Changing it does not rebind rows
     * by itself.
     */
    private String searchQuery;

    AddressListGeocodingAdapter(OnAddressClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AddressListGeocodingAdapter.AddressViewHolder holder, int position) {
        WS_Address address = addresses.get(position);
        String stringAddressSearch = address.getStringAddressSearch();
        // An alias goes on its own line above the address; setAddresses checks the same combined
        // text for emptiness.
        if (address.getAlias() != null) {
            stringAddressSearch = address.getAlias() + "\n" + stringAddressSearch;
        }
        String city = address.getCitySettlementString();
        if (city != null) {
            holder.city.setVisibility(View.VISIBLE);
            holder.city.setText(city);
        } else {
            holder.city.setVisibility(View.GONE);
        }

        String preAddress = searchQuery;
        if (preAddress != null) {
            final String itemText = stringAddressSearch.toLowerCase();
            final String query = preAddress.toLowerCase();
            // Matching ignores case because both sides are lowercased. Every match is wrapped in &
            // and @, but only the first & and first @ are used. Example: item "Lenina 5" with
            // query "len" gives "&len@ina 5", so start is 0 and end is 4. The original-case "Len"
            // is then wrapped in the font tag and "ina 5" follows.
            final String highlightedString = itemText.replace(query, "&" + query + "@");
            int start = highlightedString.indexOf("&");
            int end = highlightedString.indexOf("@");
            // An empty query puts & and @ between every character, giving start 0 and end 1, so
            // the tag wraps nothing.
            if (start != -1 && end != -1) {
                // "@" sits one position further right than the match end because of the inserted "&"
                stringAddressSearch = stringAddressSearch.substring(0, start)
                        + "<font color=\"#009baf\">"
                        + stringAddressSearch.substring(start, end - 1)
                        + "</font>"
                        + stringAddressSearch.substring(end - 1);
            }
        }

        String finalStringAddressSearch = stringAddressSearch;
        // The listener is reassigned on every bind because holders are recycled for other
        // positions.
        holder.itemView.setOnClickListener(view -> listener.onAddressClick(address));
        holder.addressValue.setText(UiHelper.fromHtml(finalStringAddressSearch));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    @NonNull
    public AddressListGeocodingAdapter.AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edit_adress_map_search, parent, false);
        return new AddressListGeocodingAdapter.AddressViewHolder(itemView);
    }

    List<WS_Address> getAddresses() {
        return addresses;
    }

    /**
     * Replaces the whole list. An entry is kept only if it has a point and either a non-empty
     * formatted string or a non-empty search string. An alias alone makes that string non-empty,
     * since it adds a line break.
     */
    void setAddresses(List<WS_Address> addresses) {
        this.addresses.clear();
        for (WS_Address address : addresses) {
            if (address.formatted != null && address.point != null && !"".equals(address.formatted)) {
                this.addresses.add(address);
            } else {
                String stringAddressSearch = address.getStringAddressSearch();
                if (address.getAlias() != null) {
                    stringAddressSearch = address.getAlias() + "\n" + stringAddressSearch;
                }
                if (address.point != null && !"".equals(stringAddressSearch)) {
                    this.addresses.add(address);
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface OnAddressClickListener {
        void onAddressClick(WS_Address address);
    }

    /**
     * Holds the two text views of a row, found by ButterKnife when the holder is created.
     */
    static final class AddressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_edit_address_map_search_address)
        TextView addressValue;
        @BindView(R.id.tv_item_edit_address_map_search_city)
        TextView city;

        AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}

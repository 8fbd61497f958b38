/*
 * Lets the user pick an address either by moving a map or by typing into a search field with a
 * result list. State lives in an AddressSearchViewModel shared through the parent fragment: typing
 * calls searchAddress, and results come back through getFoundAddresses into the adapter.
 * getCurrentAddress refills the search field, map point selections go to selectPoint, and the
 * ready button calls confirmAddress. A list tap either refines the query or fills the field and
 * moves the camera. Focus on the search field decides whether the search panel and keyboard are
 * shown.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.editaddress;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.utils.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.maps.BaseMapFragment;
import ru.aldera.hivetaxidriverapp.ui.maps.CenterListener;
import ru.aldera.hivetaxidriverapp.ui.maps.FGoogleMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.FOsmMaps;
import ru.aldera.hivetaxidriverapp.ui.maps.YandexMapsFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AddressMapFragment extends BaseFragment implements
        AddressListGeocodingAdapter.OnAddressClickListener, CenterListener {
    @BindView(R.id.toolbar_fragment_free_ride_map)
    Toolbar mToolbar;

    @BindView(R.id.mea_search_address)
    EditText meaSearchAddress;

    @BindView(R.id.cont_search)
    LinearLayout contSearch;

    @BindView(R.id.mea_adress_list)
    RecyclerView meaAddressList;

    private AddressSearchViewModel viewModel;
    private AddressListGeocodingAdapter addressAdapter;
    /**
     * Guards afterTextChanged against re-entry while it runs.
     */
    private boolean updatingText = false;

    /**
     * The layout id is handed to BaseFragment instead of being inflated here.
     */
    public static BaseFragment newInstance() {
        BaseFragment fragment = new AddressMapFragment();
        fragment.setLayoutId(R.layout.fragment_edit_address_map);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {

        // Back first closes an open search panel; only a press with the panel already hidden asks
        // the ViewModel to open the address list screen. The press is always consumed.
        if (contSearch.getVisibility() == View.GONE) {
            viewModel.openScreen("AddressesList");
        } else {
            contSearch.setVisibility(View.GONE);
            meaSearchAddress.clearFocus();
        }
        return true;
    }

    @OnClick(R.id.iv_address_map_clear_search)
    void onClearSearch() {
        // If the field lacks focus at this moment, clearing the text starts no search, because the
        // watcher only reacts while focused.
        meaSearchAddress.getText().clear();
        meaSearchAddress.requestFocus();
        // The adapter's live list is emptied directly, so the change has to be announced by hand.
        addressAdapter.getAddresses().clear();
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the parent fragment, so this screen shares search state with that parent and
        // its other children.
        viewModel = new ViewModelProvider(requireParentFragment()).get(AddressSearchViewModel.class);
    }

    @OnClick(R.id.aa_button_ready_address)
    void onReady() {
        viewModel.confirmAddress();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The search panel starts hidden and is shown only when the field gains focus.
        contSearch.setVisibility(View.GONE);

        mToolbar.attachTo(this);
        mToolbar.setLeftClickListener(this::onBackPressed);

        addressAdapter = new AddressListGeocodingAdapter(this);
        meaAddressList.setAdapter(addressAdapter);
        meaAddressList.setLayoutManager(new LinearLayoutManager(requireContext()));

        meaSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text changes made while the field has focus start a search; fillSearchField
                // setting the text while unfocused does not.
                if (!updatingText && meaSearchAddress.hasFocus()) {
                    updatingText = true;
                    // Old results are dropped when the text is down to a single character, such as
                    // the first one typed.
                    if (s.length() == 1) {

                        addressAdapter.getAddresses().clear();
                        addressAdapter.notifyDataSetChanged();
                    }
                    // Commas become spaces, with ", " collapsed first so no double space appears:
                    // "Lenina, 5" becomes "Lenina,5", then "Lenina 5". The same text is used for
                    // both highlighting and searching.
                    final String preProviderText = s.toString().replace(", ", ",").replace(",", " ");
                    addressAdapter.setSearchQuery(preProviderText);
                    viewModel.searchAddress(preProviderText);
                    updatingText = false;
                }
            }
        });

        // Focus drives the panel: losing it hides the keyboard and panel and moves focus to the
        // toolbar, while gaining it shows both.
        meaSearchAddress.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                KeyboardUtils.hideKeyboard((View) meaSearchAddress);
                contSearch.setVisibility(View.GONE);
                mToolbar.requestFocus();
            } else {
                contSearch.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(meaSearchAddress);
            }
        });

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // subscribe again on a new view.
        viewModel.getFoundAddresses().observe(getViewLifecycleOwner(), this::showAddresses);
        viewModel.getCurrentAddress().observe(getViewLifecycleOwner(), this::fillSearchField);
        addMapFragment();
    }

    private void fillSearchField(WS_Address address) {
        String fullAddress = address.formatted;
        // Falls back to the search string when no formatted address exists.
        if (fullAddress == null) {
            fullAddress = address.getStringAddressSearch();
        }

        // If both are empty, the field shows a default label instead.
        String text = !"".equals(fullAddress) ? fullAddress : getString(R.string.WS_o_a_adress_point_default);
        meaSearchAddress.setText(text);
        // Moves the cursor to the end of the new text.
        meaSearchAddress.setSelection(meaSearchAddress.getText().length());

        // An empty address also gets the default label as the alias of its point.
        if ("".equals(fullAddress)) {
            address.point.alias = getString(R.string.WS_o_a_adress_point_default);
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapCleared() {
    }

    private void addMapFragment() {
        // A map kept by the child fragment manager from an earlier view is reused rather than
        // adding a second one.
        if (getChildFragmentManager().findFragmentByTag("Map") != null)
            return;
        Fragment map;
        // "Yandex" and "OSM" pick those providers; any other setting falls back to the Google map.
        switch (AppServices.getSettings().getMapType()) {
            case "Yandex":
                map = YandexMapsFragment.newInstance("FTaximetrRideMap");
                break;
            case "OSM":
                map = FOsmMaps.newInstance("FTaximetrRideMap");
                break;
            default:
                map = FGoogleMaps.newInstance("FTaximetrRideMap");
                break;
        }

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fmae_adress_cont_maps, map, "Map")
                .commitAllowingStateLoss();
    }

    @Override
    public void onMapPointSelected(LatLng latLng) {
        // Map taps are ignored while the user is typing in the search field.
        if (meaSearchAddress.isFocused())
            return;
        viewModel.selectPoint(latLng);
    }

    @Override
    public void onAddressClick(WS_Address address) {
        // An entry with neither alias nor name has its text put in the field, and while the field
        // has focus the watcher then runs a new search with it.
        if (address.getAlias() == null && !address.isName()) {
            meaSearchAddress.setText(address.getStringAddressSearch());
            meaSearchAddress.setSelection(meaSearchAddress.getText().length());
        } else {
            fillSearchField(address);
            // LatLng takes latitude first, so index 1 is read as latitude and index 0 as
            // longitude.
            LatLng point = new LatLng(address.point.point.coordinates[1],
                    address.point.point.coordinates[0]);
            Fragment map = getChildFragmentManager().findFragmentByTag("Map");
            // Clearing focus hides the panel and keyboard through the focus listener; when no
            // movable map is found the flow returns to the address list screen.
            if (map instanceof BaseMapFragment) {
                ((BaseMapFragment) map).moveCamera(point);
                meaSearchAddress.clearFocus();
            } else {
                viewModel.openScreen("AddressesList");
            }
        }
    }

    private void showAddresses(List<WS_Address> addresses) {
        // A null value from the ViewModel leaves the current list as it is.
        if (addresses == null) {
            return;
        }
        addressAdapter.setAddresses(addresses);
    }
}

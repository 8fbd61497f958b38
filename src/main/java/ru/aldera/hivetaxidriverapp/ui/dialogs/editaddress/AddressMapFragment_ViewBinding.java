/*
 * Connects AddressMapFragment's toolbar, search field, search panel and result list to its layout
 * in ButterKnife's generated form. It also wires the clear-search and ready views to onClearSearch
 * and onReady through debouncing click listeners. The two clickable views are kept so unbind can
 * remove their listeners; unbind also nulls the view fields and refuses to run twice.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.editaddress;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AddressMapFragment_ViewBinding implements Unbinder {
  private AddressMapFragment target;

  private View viewClearSearch;

  private View viewReady;

  @UiThread
  public AddressMapFragment_ViewBinding(AddressMapFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_free_ride_map, "field 'mToolbar'", Toolbar.class);
    target.meaSearchAddress = Utils.findRequiredViewAsType(source, R.id.mea_search_address, "field 'meaSearchAddress'", EditText.class);
    target.contSearch = Utils.findRequiredViewAsType(source, R.id.cont_search, "field 'contSearch'", LinearLayout.class);
    target.meaAddressList = Utils.findRequiredViewAsType(source, R.id.mea_adress_list, "field 'meaAddressList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_address_map_clear_search, "method 'onClearSearch'");
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearSearch();
      }
    });
    // The ready button has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.aa_button_ready_address, "method 'onReady'");
    viewReady = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReady();
      }
    });
  }

  @Override
  public void unbind() {
    AddressMapFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.meaSearchAddress = null;
    target.contSearch = null;
    target.meaAddressList = null;

    // Listeners are detached so the views no longer reach back to the fragment through them.
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;
    viewReady.setOnClickListener(null);
    viewReady = null;
  }
}

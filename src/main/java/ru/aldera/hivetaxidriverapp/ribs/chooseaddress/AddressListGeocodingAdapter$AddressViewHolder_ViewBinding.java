/*
 * Connects an address list holder to its two text views: the constructor stores the holder and
 * assigns both views found in the item view, and unbind releases them once.
 */
package ru.aldera.hivetaxidriverapp.ribs.chooseaddress;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Fills the holder's two text views; throws if the item layout lacks either id.
 */
public final class AddressListGeocodingAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  /**
   * A null value marks the binding as already cleared.
   */
  private AddressListGeocodingAdapter.AddressViewHolder target;

  @UiThread
  public AddressListGeocodingAdapter$AddressViewHolder_ViewBinding(AddressListGeocodingAdapter.AddressViewHolder target,
      View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or is
    // not a TextView.
    target.addressValue = Utils.findRequiredViewAsType(source, R.id.tv_item_edit_address_map_search_address, "field 'addressValue'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.tv_item_edit_address_map_search_city, "field 'city'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressListGeocodingAdapter.AddressViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind fails the check above.
    this.target = null;

    target.addressValue = null;
    target.city = null;
  }
}

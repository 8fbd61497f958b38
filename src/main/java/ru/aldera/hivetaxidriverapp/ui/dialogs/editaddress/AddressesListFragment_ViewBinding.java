/*
 * Connects AddressesListFragment to its layout. The constructor looks up the toolbar and the list
 * by id into the fragment's fields and makes the ready button call onReadyClick; unbind undoes all
 * of this. A required view that is missing, or is of the wrong type, makes the lookup throw.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.editaddress;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AddressesListFragment_ViewBinding implements Unbinder {
  private AddressesListFragment target;

  private View readyView;

  @UiThread
  public AddressesListFragment_ViewBinding(final AddressesListFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_add_edit_address_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.aa_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.aa_button_ready_address, "method 'onReadyClick'");
    readyView = view;
    // DebouncingOnClickListener drops a further click that comes before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReadyClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddressesListFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;

    // Removing the listener drops its reference to the fragment along with the view.
    readyView.setOnClickListener(null);
    readyView = null;
  }
}

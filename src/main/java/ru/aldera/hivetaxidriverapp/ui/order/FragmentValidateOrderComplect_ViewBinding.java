/*
 * Connects the views of FragmentValidateOrderComplect to its annotated fields and three click
 * handlers, and undoes this in unbind. The constructor fills eleven fragment fields from the
 * source. The add-address button, the replace container and the edit-address label each get a
 * debounced listener that calls onAdd, onRepl or onEditAddressOrder. Those three views are also
 * kept privately so that unbind can detach their listeners. unbind then clears every field and may
 * run only once.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentValidateOrderComplect_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. Its null state makes a repeated unbind throw.
   */
  private FragmentValidateOrderComplect target;

  /**
   * view1, view2 and view3 are the views that call onAdd, onRepl and onEditAddressOrder. All three
   * also appear as fragment fields.
   */
  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public FragmentValidateOrderComplect_ViewBinding(final FragmentValidateOrderComplect target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.order_work_toolbar, "field 'toolbar'", Toolbar.class);
    // The button is looked up once. The same instance gets the listener, is kept in view1 and is
    // cast to LinearLayout for the field, and that cast throws on a type mismatch.
    view = Utils.findRequiredView(source, R.id.button_add_address, "field 'buttonAddAddress' and method 'onAdd'");
    target.buttonAddAddress = Utils.castView(view, R.id.button_add_address, "field 'buttonAddAddress'", LinearLayout.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdd();
      }
    });
    // Each required lookup throws IllegalStateException naming the field if the layout
    // f_validate_order_complect lacks the id.
    target.contButtonOne = Utils.findRequiredViewAsType(source, R.id.cont_button_one, "field 'contButtonOne'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cont_case2_order1, "field 'buttonCase2AddresscontOrder1' and method 'onRepl'");
    target.buttonCase2AddresscontOrder1 = Utils.castView(view, R.id.cont_case2_order1, "field 'buttonCase2AddresscontOrder1'", LinearLayout.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepl();
      }
    });
    target.icAddAddress = Utils.findRequiredViewAsType(source, R.id.ic_button_add_address, "field 'icAddAddress'", ImageView.class);
    target.validateOrderInfo = Utils.findRequiredViewAsType(source, R.id.validate_order_info, "field 'validateOrderInfo'", TextView.class);
    target.buttonValidateOrderPrev0 = Utils.findRequiredViewAsType(source, R.id.button_validate_order_prev0, "field 'buttonValidateOrderPrev0'", TextView.class);
    target.buttonValidateOrder0 = Utils.findRequiredViewAsType(source, R.id.button_validate_order0, "field 'buttonValidateOrder0'", TextView.class);
    target.buttonValidateOrder1 = Utils.findRequiredViewAsType(source, R.id.button_validate_order1, "field 'buttonValidateOrder1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_adress_order, "field 'editAdressOrder' and method 'onEditAddressOrder'");
    target.editAdressOrder = Utils.castView(view, R.id.edit_adress_order, "field 'editAdressOrder'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAddressOrder();
      }
    });
    // privateProgress is bound, but it gets no listener.
    target.privateProgress = Utils.findRequiredViewAsType(source, R.id.private_progress, "field 'privateProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentValidateOrderComplect target = this.target;
    // target is nulled before the fields. A second call fails here without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.buttonAddAddress = null;
    target.contButtonOne = null;
    target.buttonCase2AddresscontOrder1 = null;
    target.icAddAddress = null;
    target.validateOrderInfo = null;
    target.buttonValidateOrderPrev0 = null;
    target.buttonValidateOrder0 = null;
    target.buttonValidateOrder1 = null;
    target.editAdressOrder = null;
    target.privateProgress = null;

    // The listeners are removed through the kept views, because the fragment's own references were
    // nulled just above.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}

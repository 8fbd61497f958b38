/*
 * Connects the views of the screen owned by FragmentTaximetrOther to its fields and click
 * handlers, and later disconnects them. The constructor looks up four views and stores them in the
 * fragment's fields. It also attaches debounced click listeners that call onAddPoint,
 * onShowOrderWorkInfo and onAddAddress. unbind clears all of that, and it is allowed to run only
 * once per binding.
 */
package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTaximetrOther_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value here is how a second unbind call is detected.
   */
  private FragmentTaximetrOther target;

  /**
   * view1 to view3 hold the clickable views for onAddPoint, onShowOrderWorkInfo and onAddAddress,
   * so that unbind can remove their listeners. None of them is stored on the fragment.
   */
  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public FragmentTaximetrOther_ViewBinding(final FragmentTaximetrOther target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing or has another type, and
    // the quoted text names the field in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_taximiter_other_toolbar, "field 'toolbar'", Toolbar.class);
    target.icAddAddress = Utils.findRequiredViewAsType(source, R.id.ic_add_address, "field 'icAddAddress'", ImageView.class);
    target.addAddressValue = Utils.findRequiredViewAsType(source, R.id.ic_add_address_value, "field 'addAddressValue'", TextView.class);
    target.contNameDisallowContractor = Utils.findRequiredViewAsType(source, R.id.cont_name_disallow_contractor, "field 'contNameDisallowContractor'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.t_other_add_point, "method 'onAddPoint'");
    view1 = view;
    // The debouncing listener drops a repeated click that arrives before the main thread resets
    // ButterKnife's shared enabled flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.t_o_show_order_info, "method 'onShowOrderWorkInfo'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowOrderWorkInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.t_o_add_adress, "method 'onAddAddress'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAddress();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentTaximetrOther target = this.target;
    // Because target is cleared first, a second call fails here before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.icAddAddress = null;
    target.addAddressValue = null;
    target.contNameDisallowContractor = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}

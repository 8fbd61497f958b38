/*
 * Connects FragmentOrderWorkFinish to its layout. The constructor finds each required view by id
 * under source, casts it where the field needs a specific widget type, and stores it in the
 * fragment. It then sends clicks on the action and edit views to the fragment's handlers. unbind
 * reverses all of this and may run only once per binding.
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

public final class FragmentOrderWorkFinish_ViewBinding implements Unbinder {
  private FragmentOrderWorkFinish target;

  /**
   * These clickable views are kept so that unbind can detach their listeners after the fragment
   * fields are cleared.
   */
  private View actionButtonView;

  private View editView;

  /**
   * Must run on the UI thread. The text passed with each lookup names the field and method, so a
   * missing or wrongly typed view gives a readable error.
   */
  @UiThread
  public FragmentOrderWorkFinish_ViewBinding(final FragmentOrderWorkFinish target, View source) {
    this.target = target;

    View view;
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", TextView.class);
    target.bodyFinishInfo = Utils.findRequiredView(source, R.id.body_finish_info, "field 'bodyFinishInfo'");
    target.bonusValue = Utils.findRequiredViewAsType(source, R.id.bonus_value, "field 'bonusValue'", TextView.class);
    target.bonusContainer = Utils.findRequiredView(source, R.id.bonus_container, "field 'bonusContainer'");
    target.beznalCont = Utils.findRequiredView(source, R.id.i_o_beznal, "field 'beznalCont'");
    target.owfListInfo = Utils.findRequiredViewAsType(source, R.id.owf_list_info, "field 'owfListInfo'", LinearLayout.class);
    target.listTotalUsedBonuses = Utils.findRequiredViewAsType(source, R.id.owf_list_total_usedBonuses, "field 'listTotalUsedBonuses'", LinearLayout.class);
    target.contRoute = Utils.findRequiredViewAsType(source, R.id.owf_list_route, "field 'contRoute'", LinearLayout.class);
    // One view feeds both the owfActionButton field and its click handler.
    // DebouncingOnClickListener drops rapid repeated taps, so one press starts one completion or
    // dialog.
    view = Utils.findRequiredView(source, R.id.owf_action_button, "field 'owfActionButton' and method 'onCheckActionButtonClicked'");
    target.owfActionButton = Utils.castView(view, R.id.owf_action_button, "field 'owfActionButton'", TextView.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckActionButtonClicked();
      }
    });
    target.separatorAddress = Utils.findRequiredView(source, R.id.separator_address, "field 'separatorAddress'");
    // wEdit needs no cast, because the fragment declares it as a plain View.
    view = Utils.findRequiredView(source, R.id.f_o_w_edit, "field 'wEdit' and method 'onEditCost'");
    target.wEdit = view;
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditCost();
      }
    });
    target.loyaltyContainer = Utils.findRequiredView(source, R.id.loyalty_container, "field 'loyaltyContainer'");
    target.loyaltyValue = Utils.findRequiredViewAsType(source, R.id.loyalty_value, "field 'loyaltyValue'", TextView.class);
    target.cashLessOrderInfoText = Utils.findRequiredViewAsType(source, R.id.cashLessOrderInfoText, "field 'cashLessOrderInfoText'", TextView.class);
    target.icCashLessOrderInfo = Utils.findRequiredViewAsType(source, R.id.icCashLessOrderInfo, "field 'icCashLessOrderInfo'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_order_work_finish, "field 'mToolbar'", Toolbar.class);
  }

  /**
   * A second call throws, because target is nulled on the first. The fields are nulled so the
   * fragment no longer references the views, and the kept views lose their listeners.
   */
  @Override
  public void unbind() {
    FragmentOrderWorkFinish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalValue = null;
    target.bodyFinishInfo = null;
    target.bonusValue = null;
    target.bonusContainer = null;
    target.beznalCont = null;
    target.owfListInfo = null;
    target.listTotalUsedBonuses = null;
    target.contRoute = null;
    target.owfActionButton = null;
    target.separatorAddress = null;
    target.wEdit = null;
    target.loyaltyContainer = null;
    target.loyaltyValue = null;
    target.cashLessOrderInfoText = null;
    target.icCashLessOrderInfo = null;
    target.mToolbar = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}

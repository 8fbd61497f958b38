package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentTaximetr_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as already cleared.
   */
  private FragmentTaximetr target;

  /**
   * view1 to view6 hold, in order, the clickable views for onContRel, onIdleButtonClicked,
   * onExemptClicked, onFinishClicked, onNaviClicked and onMenuClicked. Only the first three are
   * also fragment fields.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  @UiThread
  public FragmentTaximetr_ViewBinding(final FragmentTaximetr target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or holds an incompatible type. Any layout
    // variant used with this fragment must therefore contain all of these ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_taximiter, "field 'toolbar'", Toolbar.class);
    // bonusCont, contTipeCost and icTimeRoute are taken as plain View, so no type check is made
    // for them.
    target.bonusCont = Utils.findRequiredView(source, R.id.tt_bonus_cont, "field 'bonusCont'");
    target.bonusValue = Utils.findRequiredViewAsType(source, R.id.tt_bonus_value, "field 'bonusValue'", TextView.class);
    target.shortName = Utils.findRequiredViewAsType(source, R.id.tt_short_name, "field 'shortName'", TextView.class);
    target.timeRoute = Utils.findRequiredViewAsType(source, R.id.tt_time_route, "field 'timeRoute'", TextView.class);
    // One lookup serves both the contRel field and the onContRel click, so the field and the
    // listener share the same view instance.
    view = Utils.findRequiredView(source, R.id.cont_rel, "field 'contRel' and method 'onContRel'");
    target.contRel = view;
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContRel();
      }
    });
    target.adressStart = Utils.findRequiredViewAsType(source, R.id.adress_start, "field 'adressStart'", TextView.class);
    target.kmRoute = Utils.findRequiredViewAsType(source, R.id.tt_km_route, "field 'kmRoute'", TextView.class);
    target.speedRoute = Utils.findRequiredViewAsType(source, R.id.tt_speede_route, "field 'speedRoute'", TextView.class);
    target.rub = Utils.findRequiredViewAsType(source, R.id.tt_rub, "field 'rub'", TextView.class);
    target.buttonStatusIdle = Utils.findRequiredViewAsType(source, R.id.tt_button_ic_status, "field 'buttonStatusIdle'", ImageView.class);
    // The view is found once as a plain View for the listener and view2. It is then cast with
    // castView for the buttonIdle field, which throws if it is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.tt_button_idle, "field 'buttonIdle' and method 'onIdleButtonClicked'");
    target.buttonIdle = Utils.castView(view, R.id.tt_button_idle, "field 'buttonIdle'", LinearLayout.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIdleButtonClicked();
      }
    });
    target.ttIdleTimeOnValue = Utils.findRequiredViewAsType(source, R.id.tt_idle_time_value, "field 'ttIdleTimeOnValue'", TextView.class);
    target.ttIdleTime = Utils.findRequiredViewAsType(source, R.id.tt_idle_time, "field 'ttIdleTime'", TextView.class);
    target.textTipeCost = Utils.findRequiredViewAsType(source, R.id.tt_text_tipe_cost, "field 'textTipeCost'", TextView.class);
    target.contTipeCost = Utils.findRequiredView(source, R.id.tt_cont_tipe_cost, "field 'contTipeCost'");
    target.iconTipeCost = Utils.findRequiredViewAsType(source, R.id.tt_icon_tipe_cost, "field 'iconTipeCost'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tt_button_exempt, "field 'buttonExempt' and method 'onExemptClicked'");
    target.buttonExempt = Utils.castView(view, R.id.tt_button_exempt, "field 'buttonExempt'", LinearLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExemptClicked();
      }
    });
    target.infoWait = Utils.findRequiredViewAsType(source, R.id.tt_info_wait, "field 'infoWait'", TextView.class);
    target.icTimeRoute = Utils.findRequiredView(source, R.id.tt_ic_time_route, "field 'icTimeRoute'");
    target.mGpsLostImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_taximeter_gps, "field 'mGpsLostImageView'", AnimatedGpsImage.class);
    // The finish, navigation and menu views only get listeners. They are reachable afterwards only
    // through view4 to view6.
    view = Utils.findRequiredView(source, R.id.tt_button_finish, "method 'onFinishClicked'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tt_button_navi, "method 'onNaviClicked'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNaviClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tt_menu, "method 'onMenuClicked'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentTaximetr target = this.target;
    // A repeated unbind throws IllegalStateException instead of silently passing over null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bonusCont = null;
    target.bonusValue = null;
    target.shortName = null;
    target.timeRoute = null;
    target.contRel = null;
    target.adressStart = null;
    target.kmRoute = null;
    target.speedRoute = null;
    target.rub = null;
    target.buttonStatusIdle = null;
    target.buttonIdle = null;
    target.ttIdleTimeOnValue = null;
    target.ttIdleTime = null;
    target.textTipeCost = null;
    target.contTipeCost = null;
    target.iconTipeCost = null;
    target.buttonExempt = null;
    target.infoWait = null;
    target.icTimeRoute = null;
    target.mGpsLostImageView = null;

    // Listeners are removed after the fields are nulled. This works because the views are still
    // held in view1 to view6, not in the fragment.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
  }
}

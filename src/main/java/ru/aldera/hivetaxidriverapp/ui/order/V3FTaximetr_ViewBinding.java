package ru.aldera.hivetaxidriverapp.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * Connects the taximeter screen V3FTaximetr to its inflated layout. The constructor finds each
 * required view in source by id and assigns it to a fragment field, casting where the field has a
 * narrower type. For twelve clickable views it attaches a dedicated listener class and keeps the
 * view in a private field. unbind nulls every fragment field, removes each stored listener and
 * clears the stored views. It throws if it is called again after the first time.
 */
public final class V3FTaximetr_ViewBinding implements Unbinder {
  private V3FTaximetr target;

  /**
   * Each of these private view fields exists only so that unbind can detach the listener later.
   */
  private View viewButtonIdle;

  private View viewButtonExempt;

  private View viewContRel;

  private View viewMenu;

  private View viewButtonFinish;

  private View viewButtonNavi;

  private View viewCall;

  private View viewCloseOption;

  private View viewWorkCallCont;

  private View viewCallDisp;

  private View viewSlideMenu;

  private View viewCallClient;

  /**
   * A missing id or a view of the wrong type makes the constructor fail at the first faulty
   * lookup, before any later binding runs.
   */
  public V3FTaximetr_ViewBinding(final V3FTaximetr target, View source) {
    this.target = target;

    View view;
    // Fields bound with findRequiredView stay plain Views, and no cast is applied.
    target.bonusCont = Utils.findRequiredView(source, R.id.tt_bonus_cont, "field 'bonusCont'");
    target.bonusValue = Utils.findRequiredViewAsType(source, R.id.tt_bonus_value, "field 'bonusValue'", TextView.class);
    target.pagName = Utils.findRequiredViewAsType(source, R.id.tt_app_name, "field 'pagName'", TextView.class);
    target.shortName = Utils.findRequiredViewAsType(source, R.id.tt_short_name, "field 'shortName'", TextView.class);
    target.timeRoute = Utils.findRequiredViewAsType(source, R.id.tt_time_route, "field 'timeRoute'", TextView.class);
    target.workCall = Utils.findRequiredView(source, R.id.tt_work_call, "field 'workCall'");
    // cont_rel serves both as the contRel field and as a click target, so the same view is stored
    // twice.
    view = Utils.findRequiredView(source, R.id.cont_rel, "field 'contRel' and method 'onContRel'");
    target.contRel = view;
    viewContRel = view;
    view.setOnClickListener(new TaximetrContRelClickListener(this, target));
    target.adressStart = Utils.findRequiredViewAsType(source, R.id.adress_start, "field 'adressStart'", TextView.class);
    target.kmRoute = Utils.findRequiredViewAsType(source, R.id.tt_km_route, "field 'kmRoute'", TextView.class);
    target.speedRoute = Utils.findRequiredViewAsType(source, R.id.tt_speede_route, "field 'speedRoute'", TextView.class);
    target.rub = Utils.findRequiredViewAsType(source, R.id.tt_rub, "field 'rub'", TextView.class);
    target.kop = Utils.findRequiredViewAsType(source, R.id.tt_kop, "field 'kop'", TextView.class);
    target.buttonStatusIdle = Utils.findRequiredViewAsType(source, R.id.tt_button_ic_status, "field 'buttonStatusIdle'", ImageView.class);
    // The view is looked up once and then cast to LinearLayout for the field, while the uncast
    // view receives the listener.
    view = Utils.findRequiredView(source, R.id.tt_button_idle, "field 'buttonIdle' and method 'onIdleButtonClicked'");
    target.buttonIdle = Utils.castView(view, R.id.tt_button_idle, "field 'buttonIdle'", LinearLayout.class);
    viewButtonIdle = view;
    view.setOnClickListener(new TaximetrIdleClickListener(this, target));
    target.ttIdleTimeOnValue = Utils.findRequiredViewAsType(source, R.id.tt_idle_time_value, "field 'ttIdleTimeOnValue'", TextView.class);
    target.ttIdleTime = Utils.findRequiredViewAsType(source, R.id.tt_idle_time, "field 'ttIdleTime'", TextView.class);
    target.layotGpsInfo = Utils.findRequiredView(source, R.id.layot_gps_info, "field 'layotGpsInfo'");
    target.connectInfo = Utils.findRequiredView(source, R.id.layot_connect_info, "field 'connectInfo'");
    target.errorViewG = Utils.findRequiredView(source, R.id.error_view_gps, "field 'errorViewG'");
    target.errorViewC = Utils.findRequiredView(source, R.id.error_view_con, "field 'errorViewC'");
    target.textTipeCost = Utils.findRequiredViewAsType(source, R.id.tt_text_tipe_cost, "field 'textTipeCost'", TextView.class);
    target.contTipeCost = Utils.findRequiredView(source, R.id.tt_cont_tipe_cost, "field 'contTipeCost'");
    target.iconTipeCost = Utils.findRequiredViewAsType(source, R.id.tt_icon_tipe_cost, "field 'iconTipeCost'", ImageView.class);
    // Like the idle button, the exempt button is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tt_button_exempt, "field 'buttonExempt' and method 'onExemptClicked'");
    target.buttonExempt = Utils.castView(view, R.id.tt_button_exempt, "field 'buttonExempt'", LinearLayout.class);
    viewButtonExempt = view;
    view.setOnClickListener(new TaximetrExemptClickListener(this, target));
    target.infoWait = Utils.findRequiredViewAsType(source, R.id.tt_info_wait, "field 'infoWait'", TextView.class);
    target.icTimeRoute = Utils.findRequiredView(source, R.id.tt_ic_time_route, "field 'icTimeRoute'");
    // This id matches the menu icon id in the order details layout; on this screen it is described
    // as opening the slide menu.
    view = Utils.findRequiredView(source, R.id.ic_tt_menu, "method 'onOpenSlideMenuClicked'");
    viewSlideMenu = view;
    view.setOnClickListener(new TaximetrOpenSlideMenuClickListener(this, target));
    // The views from here on are click targets only and have no fragment field.
    view = Utils.findRequiredView(source, R.id.tt_menu, "method 'onMenuClicked'");
    viewMenu = view;
    view.setOnClickListener(new TaximetrMenuClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tt_button_finish, "method 'onFinishClicked'");
    viewButtonFinish = view;
    view.setOnClickListener(new TaximetrFinishClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tt_button_navi, "method 'onNaviClicked'");
    viewButtonNavi = view;
    view.setOnClickListener(new TaximetrNaviClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ic_tt_call, "method 'onShowOptionButtonPressed'");
    viewCall = view;
    view.setOnClickListener(new TaximetrShowOptionClickListener(this, target));
    // This one and tt_work_call_cont share a method name in their descriptions, but each gets its
    // own listener class.
    view = Utils.findRequiredView(source, R.id.tt_close_optin, "method 'onHideOptionButtonPressed'");
    viewCloseOption = view;
    view.setOnClickListener(new TaximetrCloseOptionClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tt_work_call_cont, "method 'onHideOptionButtonPressed'");
    viewWorkCallCont = view;
    view.setOnClickListener(new TaximetrWorkCallContClickListener(this, target));
    // These two option rows are wired to the dispatcher-call and client-call handlers.
    view = Utils.findRequiredView(source, R.id.tt_option_call_disp, "method 'onCallDisp'");
    viewCallDisp = view;
    view.setOnClickListener(new TaximetrCallDispClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tt_option_call_client, "method 'onCallClient'");
    viewCallClient = view;
    view.setOnClickListener(new TaximetrCallClientClickListener(this, target));
  }

  @Override
  public void unbind() {
    V3FTaximetr target = this.target;
    // Guards against a second unbind, since the target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order they were bound.
    target.bonusCont = null;
    target.bonusValue = null;
    target.pagName = null;
    target.shortName = null;
    target.timeRoute = null;
    target.workCall = null;
    target.contRel = null;
    target.adressStart = null;
    target.kmRoute = null;
    target.speedRoute = null;
    target.rub = null;
    target.kop = null;
    target.buttonStatusIdle = null;
    target.buttonIdle = null;
    target.ttIdleTimeOnValue = null;
    target.ttIdleTime = null;
    target.layotGpsInfo = null;
    target.connectInfo = null;
    target.errorViewG = null;
    target.errorViewC = null;
    target.textTipeCost = null;
    target.contTipeCost = null;
    target.iconTipeCost = null;
    target.buttonExempt = null;
    target.infoWait = null;
    target.icTimeRoute = null;

    // Listener removal follows a different order from binding, but each of the twelve stored views
    // is cleared exactly once.
    viewContRel.setOnClickListener(null);
    viewContRel = null;
    viewButtonIdle.setOnClickListener(null);
    viewButtonIdle = null;
    viewButtonExempt.setOnClickListener(null);
    viewButtonExempt = null;
    viewSlideMenu.setOnClickListener(null);
    viewSlideMenu = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewButtonFinish.setOnClickListener(null);
    viewButtonFinish = null;
    viewButtonNavi.setOnClickListener(null);
    viewButtonNavi = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewCloseOption.setOnClickListener(null);
    viewCloseOption = null;
    viewWorkCallCont.setOnClickListener(null);
    viewWorkCallCont = null;
    viewCallDisp.setOnClickListener(null);
    viewCallDisp = null;
    viewCallClient.setOnClickListener(null);
    viewCallClient = null;
  }
}

/*
 * Connects the views of a V4FpayCard screen to its fields and attaches click listeners to three
 * views, then undoes all of it in unbind. The constructor looks up each view by id in the given
 * source view and assigns it to the target. Each clickable view is also kept in this object,
 * because unbind needs it to remove the listener. Lookups fail if the layout lacks an id, so the
 * layout and this class must change together. unbind can run only once.
 */
package ru.aldera.hivetaxidriverapp.ui.money.tinkoff;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class V4FpayCard_ViewBinding implements Unbinder {
  /**
   * Holds the screen until unbind; null afterwards marks the binding as cleared, which is what the
   * guard in unbind checks.
   */
  private V4FpayCard target;

  /**
   * These three views are stored only so unbind can detach their listeners.
   */
  private View continueView;
  private View addCardView;
  private View ofertaLinkView;

  public V4FpayCard_ViewBinding(final V4FpayCard target, View source) {
    this.target = target;

    View view;
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.pc_toolbar, "field 'vToolbar'", ToolbarV1.class);
    target.vCardList = Utils.findRequiredViewAsType(source, R.id.pc_cardlist, "field 'vCardList'", LinearLayout.class);
    target.vMoneyPlacement = Utils.findRequiredViewAsType(source, R.id.pc_money_placement, "field 'vMoneyPlacement'", LinearLayout.class);
    target.vMoneySumm = Utils.findRequiredViewAsType(source, R.id.pc_money_summ, "field 'vMoneySumm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pc_continue, "field 'vContinue' and method 'onContinueClicked'");
    target.vContinue = view;
    continueView = view;
    // Each listener is given both this binding and the target; what a click does is decided in the
    // listener class, not here.
    view.setOnClickListener(new PayCardContinueClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.oferta_link, "field 'ofertaLink' and method 'onOfertaLink'");
    target.ofertaLink = view;
    ofertaLinkView = view;
    view.setOnClickListener(new PayCardOfertaLinkClickListener(this, target));
    target.comissionValue = Utils.findRequiredViewAsType(source, R.id.pc_comission_value, "field 'comissionValue'", TextView.class);
    // The add-card view is only listened to; unlike the others it is not assigned to any target
    // field.
    view = Utils.findRequiredView(source, R.id.pc_addcard, "method 'onAddCardClicked'");
    addCardView = view;
    view.setOnClickListener(new PayCardAddCardClickListener(this, target));
  }

  @Override
  public void unbind() {
    V4FpayCard target = this.target;
    // The target is nulled before any cleanup, so a second call throws here instead of failing on
    // the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vToolbar = null;
    target.vCardList = null;
    target.vMoneyPlacement = null;
    target.vMoneySumm = null;
    target.vContinue = null;
    target.ofertaLink = null;
    target.comissionValue = null;

    // Removing the listeners stops these views from holding listener objects that refer to the
    // screen after unbinding.
    continueView.setOnClickListener(null);
    continueView = null;
    ofertaLinkView.setOnClickListener(null);
    ofertaLinkView = null;
    addCardView.setOnClickListener(null);
    addCardView = null;
  }
}

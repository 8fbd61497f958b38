/*
 * Wires FragmentPayCard to its inflated layout. The constructor assigns each required view to the
 * fragment's fields and attaches click listeners that call onContinueClicked, onOfertaLink and
 * onAddCardClicked; unbind undoes both. It keeps its own references to the three clickable views
 * because pc_addcard has no fragment field, and the fragment's fields are nulled before the
 * listeners are removed.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments.tinkoff;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayCard_ViewBinding implements Unbinder {
  private FragmentPayCard target;

  private View continueView;
  private View ofertaView;
  private View addCardView;

  @UiThread
  public FragmentPayCard_ViewBinding(final FragmentPayCard target, View source) {
    this.target = target;

    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.pc_toolbar, "field 'vToolbar'", Toolbar.class);
    target.vCardList = Utils.findRequiredViewAsType(source, R.id.pc_cardlist, "field 'vCardList'", LinearLayout.class);
    target.vMoneyPlacement = Utils.findRequiredViewAsType(source, R.id.pc_money_placement, "field 'vMoneyPlacement'", LinearLayout.class);
    target.vMoneySum = Utils.findRequiredViewAsType(source, R.id.pc_money_summ, "field 'vMoneySum'", EditText.class);
    View view;
    // The description names both the field and the handler, so the error for a missing view says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.pc_continue, "field 'vContinue' and method 'onContinueClicked'");
    target.vContinue = view;
    continueView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its next posted
    // task, so a double tap does not run onContinueClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.oferta_link, "field 'ofertaLink' and method 'onOfertaLink'");
    target.ofertaLink = view;
    ofertaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOfertaLink();
      }
    });
    target.comissionValue = Utils.findRequiredViewAsType(source, R.id.pc_comission_value, "field 'comissionValue'", TextView.class);
    // pc_addcard binds only a method, so no fragment field is set for it.
    view = Utils.findRequiredView(source, R.id.pc_addcard, "method 'onAddCardClicked'");
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentPayCard target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vToolbar = null;
    target.vCardList = null;
    target.vMoneyPlacement = null;
    target.vMoneySum = null;
    target.vContinue = null;
    target.ofertaLink = null;
    target.comissionValue = null;

    // The listeners are detached so the views stop calling into the fragment after unbinding.
    continueView.setOnClickListener(null);
    continueView = null;
    ofertaView.setOnClickListener(null);
    ofertaView = null;
    addCardView.setOnClickListener(null);
    addCardView = null;
  }
}

/*
 * Binds FragmentPayCard's views. The constructor looks up each required view by id inside the
 * source view, stores it in the fragment's fields, and attaches click listeners for continue, the
 * oferta link and add card. unbind clears those fields and listeners and may be called only once
 * per binding.
 */
package ru.aldera.hivetaxidriverapp.ui.money.tinkoff;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

/**
 * ViewBinding для {@link FragmentPayCard}
 */

public final class FragmentPayCard_ViewBinding implements Unbinder {

    /**
     * unbind sets this to null, so null here means the bindings were already cleared.
     */
    private FragmentPayCard target;

    /**
     * Kept so unbind can detach their listeners. addCardView has no matching field in the
     * fragment.
     */
    private View continueView;
    private View ofertaView;
    private View addCardView;

    @UiThread
    public FragmentPayCard_ViewBinding(final FragmentPayCard target, View source) {
        this.target = target;

        target.vToolbar = Utils.findRequiredViewAsType(source, R.id.pc_toolbar, "field 'vToolbar'", ToolbarV1.class);
        target.vCardList = Utils.findRequiredViewAsType(source, R.id.pc_cardlist, "field 'vCardList'", LinearLayout.class);
        target.vMoneyPlacement = Utils.findRequiredViewAsType(source, R.id.pc_money_placement, "field 'vMoneyPlacement'", LinearLayout.class);
        target.vMoneySum = Utils.findRequiredViewAsType(source, R.id.pc_money_summ, "field 'vMoneySum'", EditText.class);
        // The description string names the field and the method, and it appears in the exception
        // message if the id is missing from the layout.
        View continueView = Utils.findRequiredView(source, R.id.pc_continue, "field 'vContinue' and method 'onContinueClicked'");
        target.vContinue = continueView;
        this.continueView = continueView;
        continueView.setOnClickListener(new ContinueClickListener(this, target));

        View ofertaView = Utils.findRequiredView(source, R.id.oferta_link, "field 'ofertaLink' and method 'onOfertaLink'");
        target.ofertaLink = ofertaView;
        this.ofertaView = ofertaView;
        ofertaView.setOnClickListener(new OfertaClickListener(this, target));

        target.comissionValue = Utils.findRequiredViewAsType(source, R.id.pc_comission_value, "field 'comissionValue'", TextView.class);

        View addCardView = Utils.findRequiredView(source, R.id.pc_addcard, "method 'onAddCardClicked'");
        this.addCardView = addCardView;
        addCardView.setOnClickListener(new AddCardClickListener(this, target));
    }

    @Override
    public void unbind() {
        FragmentPayCard target = this.target;
        // A second unbind call throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vToolbar = null;
        target.vCardList = null;
        target.vMoneyPlacement = null;
        target.vMoneySum = null;
        target.vContinue = null;
        target.ofertaLink = null;
        target.comissionValue = null;

        // Detaching the listeners drops their references to the binding and the fragment.
        continueView.setOnClickListener(null);
        continueView = null;
        ofertaView.setOnClickListener(null);
        ofertaView = null;
        addCardView.setOnClickListener(null);
        addCardView = null;
    }
}

/*
 * Fills each view field of an AdapterMoneyList$HItem from the row layout and fails fast if an id
 * is absent or has the wrong type; unbind clears them all again. No click listeners are attached
 * here, because the adapter sets the row click itself.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class AdapterMoneyList$HItem_ViewBinding implements Unbinder {
    private AdapterMoneyList$HItem target;

    @UiThread
    public AdapterMoneyList$HItem_ViewBinding(AdapterMoneyList$HItem target, View source) {
        this.target = target;

        target.iMoneyListIcon = Utils.findRequiredViewAsType(source, R.id.i_money_list_icon, "field 'iMoneyListIcon'", ImageView.class);
        target.iMoneyListCost = Utils.findRequiredViewAsType(source, R.id.i_money_list_cost, "field 'iMoneyListCost'", TextView.class);
        target.iMoneyListDate = Utils.findRequiredViewAsType(source, R.id.i_money_list_date, "field 'iMoneyListDate'", TextView.class);
        target.iMoneyListComment = Utils.findRequiredViewAsType(source, R.id.i_money_list_comment, "field 'iMoneyListComment'", TextView.class);
        // The comment container is looked up as a plain View, so only the presence check applies
        // and there is no type check.
        target.iMoneyListCommentContainer = Utils.findRequiredView(source, R.id.i_money_list_comment_container, "field 'iMoneyListCommentContainer'");
        target.iMoneyListOpen = Utils.findRequiredViewAsType(source, R.id.i_money_list_open, "field 'iMoneyListOpen'", ImageView.class);
        target.iMoneyListClose = Utils.findRequiredViewAsType(source, R.id.i_money_list_close, "field 'iMoneyListClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        AdapterMoneyList$HItem target = this.target;
        // Unbind works only once: target is nulled right after this check, so any later call
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's fields are cleared, because this binding attached no listeners and has
        // nothing else to detach.
        target.iMoneyListIcon = null;
        target.iMoneyListCost = null;
        target.iMoneyListDate = null;
        target.iMoneyListComment = null;
        target.iMoneyListCommentContainer = null;
        target.iMoneyListOpen = null;
        target.iMoneyListClose = null;
    }
}

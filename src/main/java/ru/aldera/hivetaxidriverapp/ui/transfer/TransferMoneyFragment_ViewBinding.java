/*
 * Binds TransferMoneyFragment's view fields to its layout and wires its two click handlers.
 * Required views fail construction if absent or of the wrong type, while the guideline is looked
 * up as optional and left null when absent. The next button and the continue button are each both
 * a field and a click target, so each is found once, cast into its field and given a debounced
 * listener. unbind nulls every field, detaches both listeners, and throws if called a second time.
 */
package ru.aldera.hivetaxidriverapp.ui.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class TransferMoneyFragment_ViewBinding implements Unbinder {

    private TransferMoneyFragment target;
    private View myFabView;
    private View continueButtonView;

    @UiThread
    public TransferMoneyFragment_ViewBinding(TransferMoneyFragment target, View source) {
        this.target = target;
        target.driverNameCardView = Utils.findRequiredViewAsType(source, R.id.cv_fragment_transfer_money_driver_name, "field 'driverNameCardView'", CardView.class);
        target.driverNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_fragment_transfer_money_driver_name_value, "field 'driverNameTextView'", TextView.class);
        target.amountEditText = Utils.findRequiredViewAsType(source, R.id.et_fragment_transfer_money_amount, "field 'amountEditText'", EditText.class);
        target.driverEditText = Utils.findRequiredViewAsType(source, R.id.et_fragment_transfer_money_driver, "field 'driverEditText'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_transfer, "field 'toolbar'", Toolbar.class);
        // One lookup serves both the myFab field and the onClickContinue handler; the description
        // names both uses so a failure message points at either.
        View view = Utils.findRequiredView(source, R.id.ib_fragment_transfer_money_next, "field 'myFab' and method 'onClickContinue'");
        target.myFab = Utils.castView(view, R.id.ib_fragment_transfer_money_next, "field 'myFab'", ImageButton.class);
        myFabView = view;
        // Debouncing drops a click that follows too closely on another, so a fast double tap sends
        // a single check request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickContinue();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_fragment_transfer_money_continue, "field 'continueButton' and method 'onClickConfirm'");
        target.continueButton = Utils.castView(view, R.id.btn_fragment_transfer_money_continue, "field 'continueButton'", Button.class);
        continueButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirm();
            }
        });
        // An absent view yields null instead of an exception, matching the fragment's null checks
        // on guideline.
        target.guideline = Utils.findOptionalViewAsType(source, R.id.gl_fragment_transfer_money, "field 'guideline'", Guideline.class);
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        TransferMoneyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.driverNameCardView = null;
        target.driverNameTextView = null;
        target.amountEditText = null;
        target.driverEditText = null;
        target.toolbar = null;
        target.myFab = null;
        target.continueButton = null;
        target.guideline = null;

        // The anonymous listeners capture the fragment, so removing them drops those references
        // from the views.
        myFabView.setOnClickListener(null);
        myFabView = null;
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}

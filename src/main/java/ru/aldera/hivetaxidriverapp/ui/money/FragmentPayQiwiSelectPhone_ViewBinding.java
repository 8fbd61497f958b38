/*
 * Binds FragmentPayQiwiSelectPhone to its layout by setting the spinner and toolbar fields and
 * attaching click listeners to the select and tutorial buttons. The two button views are kept only
 * so that unbind can remove their listeners. unbind then clears the fragment's fields, and it
 * throws if it is called a second time.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayQiwiSelectPhone_ViewBinding implements Unbinder {
    private FragmentPayQiwiSelectPhone target;

    /**
     * The fragment has no fields for these buttons, so these references are the only way to reach
     * them in unbind.
     */
    private View selectPhoneButton;
    private View tutorialButton;

    @UiThread
    public FragmentPayQiwiSelectPhone_ViewBinding(FragmentPayQiwiSelectPhone fragmentPayQiwiSelectPhone, View source) {
        this.target = fragmentPayQiwiSelectPhone;

        fragmentPayQiwiSelectPhone.spinner = Utils.findRequiredViewAsType(source, R.id.select_phone_spinner,
                "field 'spinner'", Spinner.class);

        fragmentPayQiwiSelectPhone.toolbar = Utils.findRequiredViewAsType(source, R.id.qiwi_toolbar,
                "field 'toolbar'", ToolbarV1.class);

        // A missing button id fails here, and the message names the handler that needs the button.
        View selectButton = Utils.findRequiredView(source, R.id.select_phone_button,
                "method 'onClickButtonSelectPhone'");
        selectButton.setOnClickListener(new SelectPhoneClickListener(this, fragmentPayQiwiSelectPhone));
        selectPhoneButton = selectButton;

        View tutorialButton = Utils.findRequiredView(source, R.id.pay_qiwi_howtutorial,
                "method 'onShowTutorial'");
        tutorialButton.setOnClickListener(new ShowTutorialClickListener(this, fragmentPayQiwiSelectPhone));
        // The local variable shadows the field, so "this." is needed to store it.
        this.tutorialButton = tutorialButton;
    }

    @Override
    public void unbind() {
        FragmentPayQiwiSelectPhone fragmentPayQiwiSelectPhone = this.target;
        // Guards against a second unbind.
        if (fragmentPayQiwiSelectPhone == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fragmentPayQiwiSelectPhone.spinner = null;
        fragmentPayQiwiSelectPhone.toolbar = null;

        // Listeners are detached before the button references are dropped.
        selectPhoneButton.setOnClickListener(null);
        selectPhoneButton = null;

        tutorialButton.setOnClickListener(null);
        tutorialButton = null;
    }
}

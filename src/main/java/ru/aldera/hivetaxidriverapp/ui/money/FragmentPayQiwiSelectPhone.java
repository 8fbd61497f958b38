/*
 * Lets the driver choose one of the phone numbers from the payment credentials before paying
 * through Qiwi. newInstance stores the phone list and the organisation id as arguments.
 * onActivityCreated reads them back, sets the toolbar and fills the spinner. The select button
 * passes the chosen number, the org id and the full list to the main activity's Qiwi payment
 * screen.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.os.Bundle;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.network.WSPaymentGetCredentials;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayQiwiSelectPhone extends BaseFragment2 {

    @BindView(R.id.select_phone_spinner)
    Spinner spinner;
    @BindView(R.id.qiwi_toolbar)
    ToolbarV1 toolbar;

    /**
     * Both are filled from the arguments in onActivityCreated and are read when the select button
     * is clicked.
     */
    private ArrayList<String> phones;
    private long orgId;

    public static BaseFragment2 newInstance(WSPaymentGetCredentials.Payments payments) {
        ArrayList<String> phones = payments.values;
        long orgId = payments.orgId;
        return new FragmentPayQiwiSelectPhone()
                .withLayout(R.layout.f_pay_qiwi_phone)
                .withArgument("list_phone", phones)
                .withArgument("org_id", orgId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        // The list must be non-null at this point, because the toArray call below dereferences it.
        phones = getArguments().getStringArrayList("list_phone");
        orgId = getArguments().getLong("org_id");

        setupToolbar(toolbar, true, getString(R.string.pay_qiwi_header));

        // The array is sized to the list, so toArray fills it in place.
        String[] array = phones.toArray(new String[phones.size()]);
        PhoneSpinnerAdapter adapter = new PhoneSpinnerAdapter(getMainActivity(), R.layout.phone_row, array);
        spinner.setAdapter(adapter);
    }

    @OnClick(R.id.select_phone_button)
    void onClickButtonSelectPhone() {
        // The selected spinner row is turned into text with toString and passed on as the phone
        // number.
        Object item = spinner.getSelectedItem();
        getMainActivity().openQiwiPayment(item.toString(), orgId, phones);
    }

    @OnClick(R.id.pay_qiwi_howtutorial)
    void onShowTutorial() {
        // The tutorial address comes from the string resources.
        super.openUrl(getString(R.string.youtube_pay_qiwi_showtutorial));
    }

    @Override
    public boolean onBackPressed() {
        getMainActivity().navigateUp();
        return true;
    }
}

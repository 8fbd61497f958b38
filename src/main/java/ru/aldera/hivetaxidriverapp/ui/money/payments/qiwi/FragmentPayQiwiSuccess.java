/*
 * Shows the confirmation screen after a payment. The amount and phone given to newInstance travel
 * through the fragment arguments and are read back in onCreate. They are written into the views in
 * onActivityCreated, after onCreateView has inflated the layout and bound the fields. Both the
 * back action and the finish button lead back toward the money screen through the hosting
 * activity.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments.qiwi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayQiwiSuccess extends BaseFragment {

    @BindView(R.id.qiwi_toolbar)
    Toolbar toolbar;

    @BindView(R.id.f_fpfinish_money_text_summa)
    TextView textViewSumma;
    @BindView(R.id.f_fpfinish_money_text_phone)
    TextView textViewPhone;

    private String amount;
    private String phone;

    /**
     * Stores the amount under the key "digits" and the phone under "phone"; onCreate reads the
     * same keys, so renaming one means renaming both.
     */
    public static FragmentPayQiwiSuccess newInstance(String amount, String phone) {
        FragmentPayQiwiSuccess fragment = new FragmentPayQiwiSuccess();
        Bundle args = new Bundle();
        args.putString("digits", amount);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Switches the activity to the money screen, then leaves the back-press result to the base
        // class.
        ActivityWork activityWork = getWorkActivity();
        if (activityWork != null) activityWork.showMoney();
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.pay_qiwi_header));
        toolbar.setLeftClickListener(this::onBackPressed);
        // Puts the ruble sign after the raw amount, so "500" is shown as "500 ₽".
        textViewSumma.setText(String.format("%s %s", amount, "\u20bd"));
        textViewPhone.setText(phone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) return;
        this.amount = getArguments().getString("digits");
        this.phone = getArguments().getString("phone");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_pay_qiwi_success, container, false);
        // Fills the @BindView fields from the inflated root; onActivityCreated runs later and
        // needs them set.
        ButterKnife.bind(this, root);

        ((Button) root.findViewById(R.id.f_fpfinish_money_button_finish)).setOnClickListener(v -> getWorkActivity().onBackPressed());

        return root;
    }
}

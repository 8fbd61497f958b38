/*
 * Shows the result screen after a Qiwi payment, with the amount and the phone number. The values
 * go in through the newInstance arguments, are read in onCreate, and are written into the views in
 * onActivityCreated, after onCreateView has inflated and bound the layout. The finish button
 * leaves through the main activity's onBackPressed.
 */
package ru.aldera.hivetaxidriverapp.ui.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentPayQiwiSuccess extends BaseFragment {

    @BindView(R.id.f_fpfinish_money_text_summa)
    TextView textViewSumma;
    @BindView(R.id.f_fpfinish_money_text_phone)
    TextView textViewPhone;
    @BindView(R.id.qiwi_toolbar)
    ToolbarV1 toolbar;

    /**
     * These stay null when there are no arguments. In that case String.format prints the text
     * "null" as the amount.
     */
    private String digits;
    private String phone;

    public static FragmentPayQiwiSuccess newInstance(String digits, String phone) {
        FragmentPayQiwiSuccess fragment = new FragmentPayQiwiSuccess();
        Bundle args = new Bundle();
        args.putString("digits", digits);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        digits = getArguments().getString("digits");
        phone = getArguments().getString("phone");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the returned view itself.
        View v = inflater.inflate(R.layout.f_pay_qiwi_success, container, false);
        ButterKnife.bind(this, v);
        ((Button) v.findViewById(R.id.f_fpfinish_money_button_finish))
                .setOnClickListener(this::goBack);
        return v;
    }

    private void goBack(View v) {
        // Uses the activity's back handling to leave this screen.
        getMainActivity().onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar, false, getString(R.string.pay_qiwi_header));

        // Shows the amount followed by the ruble sign; for example, digits "500" gives "500 ₽".
        textViewSumma.setText(String.format("%s %s", digits, "\u20bd"));
        textViewPhone.setText(phone);
    }
}

/*
 * Runs a two-step money transfer to another driver. In the entry step the user types an amount and
 * a driver, and the next button, enabled only while both fields hold text, asks the view model to
 * check the transfer. A result without error moves the form to the confirm step: the driver name
 * is shown, both fields are locked and a continue button replaces the next button and asks the
 * view model to confirm. Errors come back as toasts or a limit dialog, success as a dialog leading
 * to the money screen, and back either returns to the entry step or leaves.
 */
package ru.aldera.hivetaxidriverapp.ui.transfer;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.ui.ActivityWork;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.dialogs.defolt.DefaultDialog;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.util.ThemeUtils;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class TransferMoneyFragment extends BaseFragment {

    private TransferMoneyViewModel viewModel;

    @BindView(R.id.cv_fragment_transfer_money_driver_name)
    CardView driverNameCardView;

    @BindView(R.id.tv_fragment_transfer_money_driver_name_value)
    TextView driverNameTextView;

    @BindView(R.id.et_fragment_transfer_money_amount)
    EditText amountEditText;

    @BindView(R.id.et_fragment_transfer_money_driver)
    EditText driverEditText;

    @BindView(R.id.toolbar_fragment_transfer)
    Toolbar toolbar;

    @BindView(R.id.ib_fragment_transfer_money_next)
    ImageButton myFab;

    @BindView(R.id.btn_fragment_transfer_money_continue)
    Button continueButton;

    /**
     * Bound with findOptionalViewAsType, so it is null in any layout without this id, and every
     * use checks for null.
     */
    @Nullable
    @BindView(R.id.gl_fragment_transfer_money)
    Guideline guideline;

    /**
     * True only in the confirm step; set by showDriverInfo, cleared by resetForm, and read by
     * onBackPressed to choose between stepping back and leaving.
     */
    private boolean driverFound = false;

    public static Fragment newInstance() {
        TransferMoneyFragment fragment = new TransferMoneyFragment();
        fragment.setLayoutRes(R.layout.fragment_transfer_money);
        return fragment;
    }

    /**
     * The tint is switched together with the enabled flag so the icon looks disabled as well as
     * being unclickable.
     */
    private void disableFab() {
        myFab.setEnabled(false);
        myFab.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColorFromAttr(requireContext(), R.attr.color_text_disabled)));
    }

    private void enableFab() {
        myFab.setEnabled(true);
        myFab.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.color_text_primary_dark_theme)));
    }

    /**
     * Watches both the amount and the driver field, despite its name, and rechecks the button
     * after every edit.
     */
    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateFabState();
        }
    }

    private void showLimitError() {
        // If a dialog with this tag is already showing, for example when the same result is
        // delivered again, a second one is not stacked on top.
        if (getChildFragmentManager().findFragmentByTag("DefaultDialoglimiterror") != null) return;
        DefaultDialog.Builder defaultDialogBuilder = DefaultDialog.builder();
        defaultDialogBuilder.setTitle(requireContext().getString(R.string.fragment_transfer_money_error));
        defaultDialogBuilder.setMessage(requireContext().getString(R.string.fragment_transfer_money_error_subject));
        defaultDialogBuilder.setButtonText(requireContext().getString(R.string.ok_text));
        // Button and cancel both call clearResult, so no way of closing the dialog skips it.
        defaultDialogBuilder.setOnButtonClickListener((DefaultDialog.OnButtonClickListener) () -> viewModel.clearResult());
        defaultDialogBuilder.setOnCancelListener((DefaultDialog.OnCancelListener) () -> viewModel.clearResult());
        defaultDialogBuilder.build().show(getChildFragmentManager(), "DefaultDialoglimiterror");
    }

    /**
     * Returns the form to the entry step; showDriverInfo sets the same views to the opposite
     * state.
     */
    private void resetForm() {
        driverFound = false;
        if (guideline != null) {
            // The guideline end is the _66sdp size in pixels here and 0 in showDriverInfo.
            int contentOffset = requireContext().getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._66sdp);
            guideline.setGuidelineEnd(contentOffset);
        }
        driverNameCardView.setVisibility(View.GONE);
        driverEditText.setEnabled(true);
        amountEditText.setEnabled(true);
        continueButton.setVisibility(View.GONE);
        myFab.setVisibility(View.VISIBLE);
    }

    /**
     * Only emptiness is checked: amount "500" with an empty driver field leaves the button
     * disabled, and any text in both fields enables it.
     */
    private void updateFabState() {
        String amount = amountEditText.getText().toString();
        String driver = driverEditText.getText().toString();

        if (!amount.isEmpty() && !driver.isEmpty()) {
            enableFab();
        } else {
            disableFab();
        }
    }

    /**
     * Returns true in both branches, so the back press is always consumed here.
     */
    @Override
    public boolean onBackPressed() {
        if (driverFound) {
            // The typed values stay in the fields, since resetForm only changes enabled state and
            // visibility.
            viewModel.clearResult();
            resetForm();
            return true;
        } else {
            KeyboardUtils.hideKeyboard(getView());
            ((ActivityWork) requireActivity()).showMoney();
            return true;
        }
    }

    @OnClick(R.id.btn_fragment_transfer_money_continue)
    void onClickConfirm() {
        viewModel.confirmTransfer();
    }

    @OnClick(R.id.ib_fragment_transfer_money_next)
    void onClickContinue() {
        // Passes the raw text of both fields; parsing and validation happen in the view model.
        viewModel.checkTransfer(amountEditText.getText().toString(), driverEditText.getText().toString());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoping the view model to the fragment keeps it across view recreation, while the
        // observers use the view lifecycle so they are removed when the view is destroyed.
        viewModel = new ViewModelProvider(this).get(TransferMoneyViewModel.class);
        viewModel.getTransferError().observe(getViewLifecycleOwner(), this::showTransferError);
        viewModel.getResult().observe(getViewLifecycleOwner(), this::handleResult);
        viewModel.getTransferConfirmed().observe(getViewLifecycleOwner(), this::showSuccessDialog);

        amountEditText.setHint("0 ₽");

        toolbar.attachTo(this);
        toolbar.setTitle(getString(R.string.menu_transfer));
        toolbar.setLeftClickListener(this::onBackPressed);

        amountEditText.addTextChangedListener(new AmountTextWatcher());
        driverEditText.addTextChangedListener(new AmountTextWatcher());

        // Text watchers fire only on changes, so the button is disabled explicitly for the empty
        // start before resetForm sets the entry-step layout.
        disableFab();
        resetForm();
    }

    private void showTransferError(TransferError error) {
        // Any error value not listed falls to default and shows nothing.
        switch (error) {
            case EMPTY_AMOUNT:
                Toast.makeText(requireContext(), R.string.summ_empty, Toast.LENGTH_LONG).show();
                break;
            case EMPTY_DRIVER:
                Toast.makeText(requireContext(), R.string.callsign_empty, Toast.LENGTH_LONG).show();
                break;
            case INVALID_AMOUNT:
                Toast.makeText(requireContext(), R.string.fragment_transfer_money_amount_greater_balance, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    private void handleResult(TransferResult result) {
        // A null result is ignored; any other closes the keyboard, then a result without error
        // moves to the confirm step and one with any error shows the limit dialog.
        if (result != null) {
            KeyboardUtils.hideKeyboard(getView());
            if (result.error == null) {
                showDriverInfo(result.driverName);
            } else {
                showLimitError();
            }
        }
    }

    /**
     * The emitted value is not read; every emission shows the dialog, and an existing dialog with
     * this tag is removed and replaced rather than kept as in showLimitError.
     */
    private void showSuccessDialog(Object object) {
        Fragment prev = getChildFragmentManager().findFragmentByTag("DefaultDialogconfirmed");
        if (prev != null) {
            getChildFragmentManager().beginTransaction().remove(prev).commit();
        }

        DefaultDialog.Builder defaultDialogBuilder = DefaultDialog.builder();
        defaultDialogBuilder.setMessage(requireContext().getString(R.string.fragment_transfer_money_success));
        // Both closing paths lead to the money screen.
        defaultDialogBuilder.setOnButtonClickListener((DefaultDialog.OnButtonClickListener) () -> ((ActivityWork) requireActivity()).showMoney());
        defaultDialogBuilder.setButtonText(requireContext().getString(R.string.ok_text));
        defaultDialogBuilder.setOnCancelListener((DefaultDialog.OnCancelListener) () -> ((ActivityWork) requireActivity()).showMoney());
        defaultDialogBuilder.build().show(getChildFragmentManager(), "DefaultDialogconfirmed");
    }

    /**
     * Enters the confirm step; both fields are locked, so the checked values cannot be edited
     * before confirmTransfer runs.
     */
    private void showDriverInfo(String driverInfo) {
        driverFound = true;
        if (guideline != null) {
            guideline.setGuidelineEnd(0);
        }
        driverNameTextView.setText(driverInfo);
        driverNameCardView.setVisibility(View.VISIBLE);
        driverEditText.setEnabled(false);
        amountEditText.setEnabled(false);
        continueButton.setVisibility(View.VISIBLE);
        myFab.setVisibility(View.GONE);
    }

}

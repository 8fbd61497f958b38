/*
 * Lets the driver top up their balance with a saved bank card. On start it shows a progress
 * indicator and loads the saved cards, and showCards rebuilds the list with one selectable row for
 * each card whose c() is not r.DELETED. The continue button takes two taps: the first reveals the
 * amount panel, and the second checks the amount and opens PayFormActivity with the selected card.
 * Adding a card starts with getCustomer, authorised by a SHA-256 token of the worker id, password
 * and terminal key. Both forms report back through onActivityResult under request codes 4528 and
 * 4529, and the same codes pick the result dialog titles.
 */
package ru.aldera.hivetaxidriverapp.ui.money.tinkoff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppComponent;
import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.utils.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.utils.ThemeUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.ui.views.ToolbarV1;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import ru.tinkoff.acquiring.sdk.AttachCardFormActivity;
import ru.tinkoff.acquiring.sdk.PayFormActivity;
import ru.tinkoff.acquiring.sdk.a.a.c;
import ru.tinkoff.acquiring.sdk.az;
import ru.tinkoff.acquiring.sdk.b_2;
import ru.tinkoff.acquiring.sdk.i;
import ru.tinkoff.acquiring.sdk.r;
import ru.tinkoff.acquiring.sdk.v;

/**
 * Пополнение счета с помощью карты
 */

public final class FragmentPayCard extends BaseFragment2 {

    public static BaseFragment2 newInstance() {
        // The views declared below are filled in by FragmentPayCard_ViewBinding from this layout.
        return new FragmentPayCard().setLayout(R.layout.f_pay_card);
    }

    @BindView(R.id.pc_toolbar)
    ToolbarV1 vToolbar;
    @BindView(R.id.pc_cardlist)
    LinearLayout vCardList;
    @BindView(R.id.pc_money_placement)
    LinearLayout vMoneyPlacement;
    @BindView(R.id.pc_money_summ)
    EditText vMoneySum;
    @BindView(R.id.pc_continue)
    View vContinue;
    @BindView(R.id.oferta_link)
    View ofertaLink;
    @BindView(R.id.pc_comission_value)
    TextView comissionValue;

    /**
     * Holds one entry per visible card row, in display order. The row whose selectedView is
     * VISIBLE is the card used for payment, and removing a row also removes its entry here.
     */
    private final ArrayList<CardItem> cardViews = new ArrayList<>();
    b_2 acquiring;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        b_2.a(false);

        // The pay and attach forms are given the same terminal key, password and public key.
        acquiring = new b_2(AppConfig.terminalKey, AppConfig.password, AppConfig.publicKey);

        vMoneySum.setHint(String.format("0%s", "₽"));

        setupToolbar(vToolbar, true, getString(R.string.bank_card));
        vToolbar.setup();

        // The progress indicator stays up until showCards hides it, or until onPause does.
        getBaseActivity().showProgress();
        loadCards();

        // show the commission label only when a commission is configured
        if (AppConfig.commission == null)
            comissionValue.setVisibility(View.GONE);
        else {
            comissionValue.setText(AppConfig.commission);
            comissionValue.setVisibility(View.VISIBLE);
        }
    }

    final void loadCards() {
        new CardListLoader(this).start();
    }

    /**
     * Returns early when the fragment has no BaseActivity. A null or empty array leaves allDeleted
     * true, and so does an array whose cards all have c() equal to r.DELETED; either case hides
     * the continue button and the oferta link, so no payment can start without a card.
     */
    private void showCards(i[] list) {
        if (getBaseActivity() == null) return;

        getBaseActivity().hideProgress();
        // Removes the old rows before new ones are inflated.
        vCardList.removeAllViews();

        boolean allDeleted = true;
        if (list != null && list.length != 0) {
            LayoutInflater inflater = LayoutInflater.from(vCardList.getContext());

            for (i card : list) {
                if (card.c() == r.DELETED)
                    continue;

                View view = inflater.inflate(R.layout.i_pay_card, vCardList, false);

                ((TextView) view.findViewById(R.id.ipc_name)).setText(card.a());

                ImageView garbage = view.findViewById(R.id.ipc_garbage);
                garbage.setImageResource(ThemeUtils.pick(R.drawable.garbage, R.drawable.garbage_n));

                vCardList.addView(view);

                View selectedView = view.findViewById(R.id.ipc_selected);
                CardItem item = new CardItem(card, selectedView);
                cardViews.add(item);
                // Each lambda captures its own row view, item and card, so deleting affects
                // exactly that row.
                garbage.setOnClickListener(v -> removeCard(view, item, card, v));

                view.setOnClickListener(v -> selectCard(selectedView, v));

                allDeleted = false;
            }
        }

        if (allDeleted) {
            vContinue.setVisibility(View.GONE);
            ofertaLink.setVisibility(View.GONE);
        } else {
            // The first shown card starts out selected, so continue has a card to pay with before
            // any tap.
            cardViews.get(0).selectedView.setVisibility(View.VISIBLE);
            vContinue.setVisibility(View.VISIBLE);
            // The oferta link is shown only when AppConfig.ofertaUrl is set, because onOfertaLink
            // parses that value.
            ofertaLink.setVisibility(AppConfig.ofertaUrl != null ? View.VISIBLE : View.GONE);
        }

    }
    /**
     * Removes the row from the screen and from cardViews before the delete request starts. If the
     * removed row was the selected one, no marker stays VISIBLE, and onContinueClicked then falls
     * back to the add-card flow.
     */
    private void removeCard(View view, CardItem item, i card, View v) {
        vCardList.removeView(view);
        cardViews.remove(item);

        deleteCard(card);
    }

    /**
     * Keeps the selection single by hiding every marker and then showing the tapped one. INVISIBLE
     * rather than GONE keeps each row's layout the same size.
     */
    private void selectCard(View selectedView, View v) {

        for (CardItem cv : cardViews)
            cv.selectedView.setVisibility(View.INVISIBLE);

        selectedView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.oferta_link)
    void onOfertaLink(){
        // onPause hides this progress indicator once the chooser activity covers the screen.
        getBaseActivity().showProgress();
        Uri uri = Uri.parse(AppConfig.ofertaUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(Intent.createChooser(it, getString(R.string.navi_title_dialog)));
    }

    private void deleteCard(i card) {
        getBaseActivity().showProgress();
        new CardDeleter(this, card).start();
    }

    @OnClick(R.id.pc_addcard)
    void onAddCardClicked(){
        if (getBaseActivity() == null)
            return;

        fetchCustomer();
    }

    /**
     * The token is the SHA-256 hex of worker id + password + terminal key, concatenated in that
     * order; initCustomer uses the same recipe. The response goes to CustomerFetchCallback, which
     * is given this fragment.
     */
    private void fetchCustomer() {
        String terminalKey = AppConfig.terminalKey;
        String workId = getWorkerId();
        String token = null;
        try {
             token = sha256(workId + AppConfig.password + terminalKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AppComponent.api().getCustomer(terminalKey, workId, token,
                new CustomerFetchCallback(this));
    }

    /**
     * Builds the same token as fetchCustomer but sends it to initAddCustomer, with
     * InitCustomerCallback handling the reply.
     */
    final void initCustomer() {
        String terminalKey = AppConfig.terminalKey;
        String workId = getWorkerId();
        String token = null;
        try {
            token = sha256(workId + AppConfig.password + terminalKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AppComponent.api().initAddCustomer(terminalKey, workId, token,
                new InitCustomerCallback(this));
    }

    /**
     * Opens the attach form for the worker id under request code 4529, which onActivityResult and
     * both result dialogs check.
     */
    final void openAttachCardForm() {
        AttachCardFormActivity.a(AppConfig.terminalKey, AppConfig.password, AppConfig.publicKey)
                .a(getWorkerId(), v.NO, true, null)
                .a(c.TITLE, c.DESCRIPTION, c.PAYMENT_CARD_REQUISITES,
                        c.ATTACH_BUTTON, c.EMPTY_FLEXIBLE_SPACE, c.SECURE_LOGOS)
                .a(R.style.AcquiringTheme_AttachCard)
                .a(getBaseActivity(), 4529);
    }

    /**
     * Returns lowercase hex, two characters per byte, so the result always has 64 characters.
     * Adding 0x100 forces a third digit, which substring(1) then drops: byte 0x05 gives 261, which
     * becomes "105" and then "05"; byte -1 gives 255+256 = 511, which becomes "1ff" and then "ff".
     */
    private String sha256(String base) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");

        digest.reset();

        final byte[] hash = digest.digest(base.getBytes("UTF-8"));
        final StringBuilder hexString = new StringBuilder();
        for (byte aHash : hash) {
            hexString.append(Integer.toString((0xff & aHash) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }

    @OnClick(R.id.pc_continue)
    void onContinueClicked() {
        // With no rows there is nothing to pay with, so the tap is ignored.
        if( cardViews.size() == 0 ) return;

        i payCard = null;
        for (CardItem cv : cardViews)
            if (cv.selectedView.getVisibility() == View.VISIBLE) {
                payCard = cv.card;
                break;
            }

        // If no marker is VISIBLE, for example after the selected card was removed, the tap goes
        // to adding a card instead.
        if (payCard == null) {
            onAddCardClicked();
            return;
        }

        // The first tap only reveals the amount panel. The amount is read on the next tap,
        // provided the panel is still visible.
        if (vMoneyPlacement.getVisibility() == View.VISIBLE) {

            String ssumm = vMoneySum.getText().toString();
            double summ;
            try {
                // Empty input and unparsable text both end up as 0, so "" and "abc" show the
                // prompt, while "150.5" goes on to payment.
                summ = Double.parseDouble(ssumm.length() == 0 ? "0" : ssumm);
            } catch (NumberFormatException e) {
                summ = 0;
            }
            if (summ <= 0) {
                showMessage(getString(R.string.text_set_summ));
                return;
            }

            startPayment(payCard, summ);
        } else {
            vMoneyPlacement.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The amount is passed through az.a, the description comes from fc_pay_title, and the payer id
     * from getPayerId, together with the selected card's b(). The result comes back under request
     * code 4528.
     */
    private void startPayment(i payCard, double summ_d) {

        if (AppConfig.commission == null)
            comissionValue.setVisibility(View.GONE);
        else {
            comissionValue.setText(AppConfig.commission);
            comissionValue.setVisibility(View.VISIBLE);
        }

        String desc = getString(R.string.fc_pay_title);

        PayFormActivity
                .a(AppConfig.terminalKey, AppConfig.password, AppConfig.publicKey)
                .a(getPayerId(), az.a(summ_d), desc, "", payCard.b(), null, false, true)
                .a(getWorkerId())
                .a(getBaseActivity(), 4528);
    }

    private void showErrorDialog(int requestCode) {
        // Skips the dialog when the activity is gone or finishing, since the dialog needs a live
        // window.
        if (getBaseActivity() == null || getBaseActivity().isFinishing())
            return;

        // Request code 4529 selects the attach error title, and any other code selects the payment
        // one. OK closes the screen.
        new AlertDialog.Builder(getActivity(), R.style.OrderDialog)
                .setIcon(R.drawable.ic_failure)
                .setTitle(requestCode == 4529 ? R.string.text_error_attach : R.string.text_error_payment)
                .setPositiveButton(android.R.string.ok, this::onErrorOk)
                .show();
    }

    private void onErrorOk(DialogInterface dialog, int which) {
        getBaseActivity().closeScreen();
    }

    final void showSuccessDialog(int requestCode) {
        if (getBaseActivity() == null || getBaseActivity().isFinishing())
            return;

        // Titles are chosen the same way as in showErrorDialog, and OK likewise closes the screen.
        new AlertDialog.Builder(getActivity(), R.style.OrderDialog)
                .setIcon(R.drawable.ic_success)
                .setTitle(requestCode == 4529 ? R.string.text_success_attach : R.string.text_success_payment)
                .setPositiveButton(android.R.string.ok, this::onSuccessOk)
                .show();
    }

    private void onSuccessOk(DialogInterface dialogInterface, int i) {
        getBaseActivity().closeScreen();
    }

    @NonNull
    @SuppressLint("DefaultLocale")
    final String getWorkerId() {
        // Worker id 42 gives "worker_42". This string is used in the token hash, in the attach
        // form and in the payment.
        return String.format("worker_%d", AppComponent.getWorker().id);
    }

    private String getPayerId() {
        // Uses the worker's first phone with plus signs removed, so the worker must have at least
        // one phone. Host "h" and phone "+100" give "h:100".
        String phone = AppComponent.getWorker().phones.get(0).value.replace("+", "");
        String id = App.instance.getHost() + ":" + phone;
        return id;
    }

    @Override
    public boolean onBackPressed() {
        // The first back press closes the amount panel and consumes the event. Only a second press
        // reaches the base handling.
        if( vMoneyPlacement.getVisibility() == View.VISIBLE ){
            vMoneyPlacement.setVisibility(View.GONE);
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 4528 and 4529 match those passed in startPayment and openAttachCardForm; any other
        // code is ignored.
        if (requestCode == 4528)
            PayFormActivity.a(resultCode, data, new PayResultCallback(this, requestCode));

        if (requestCode == 4529)
            AttachCardFormActivity.a(resultCode, data, new AttachResultCallback(this, requestCode));
    }

    @Override
    public void onPause() {
        // Hides the keyboard and any progress left up by the ones shown before leaving the screen.
        KeyboardUtils.hideKeyboard(getBaseActivity(), getView());
        getBaseActivity().hideProgress();
        super.onPause();
    }
}

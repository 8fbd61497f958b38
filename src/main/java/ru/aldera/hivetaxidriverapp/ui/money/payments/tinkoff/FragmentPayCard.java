/*
 * Lets the driver keep saved bank cards and top up with one through the acquiring SDK.
 * onActivityCreated builds the SDK client from the AppConfig keys and calls loadCards, which runs
 * on BackgroundExecutor and hands the returned array to showCards on the UI thread; the selected
 * card is marked by a visible indicator view. Adding a card goes through checkCustomer, then
 * addCustomer if needed, then the attach form. Paying first reveals the amount panel, then checks
 * the sum and opens the pay form. Both forms report back through handleActivityResult under
 * request codes 4529 and 4528, which ends in a success or error dialog.
 */
package ru.aldera.hivetaxidriverapp.ui.money.payments.tinkoff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConfig;
import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.ResponseAddCustomer;
import ru.aldera.hivetaxidriverapp.executor.BackgroundExecutor;
import ru.aldera.hivetaxidriverapp.util.KeyboardUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment;
import ru.aldera.hivetaxidriverapp.ui.views.Toolbar;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;
import ru.tinkoff.acquiring.sdk.AcquiringSdkException;
import ru.tinkoff.acquiring.sdk.AttachCardFormActivity;
import ru.tinkoff.acquiring.sdk.PayFormActivity;
import ru.tinkoff.acquiring.sdk.b;
import ru.tinkoff.acquiring.sdk.e0;
import ru.tinkoff.acquiring.sdk.e_2;
import ru.tinkoff.acquiring.sdk.j0;
import ru.tinkoff.acquiring.sdk.k;
import ru.tinkoff.acquiring.sdk.l0;
import ru.tinkoff.acquiring.sdk.n0;
import ru.tinkoff.acquiring.sdk.o;
import ru.tinkoff.acquiring.sdk.p0;

public final class FragmentPayCard extends BaseFragment {

    /**
     * Holds one entry per card row in vCardList, in display order. The selected card is the one
     * whose selectedView is visible, and onContinueClicked takes the first such entry.
     */
    private final ArrayList<CardItem> cards = new ArrayList<>();
    /**
     * Created in onActivityCreated and used from background tasks by loadCards and removeCard.
     */
    private b acquiring;

    @BindView(R.id.pc_toolbar) Toolbar vToolbar;
    @BindView(R.id.pc_cardlist) LinearLayout vCardList;
    @BindView(R.id.pc_money_placement) LinearLayout vMoneyPlacement;
    @BindView(R.id.pc_money_summ) EditText vMoneySum;
    @BindView(R.id.pc_continue) View vContinue;
    @BindView(R.id.oferta_link) View ofertaLink;
    @BindView(R.id.pc_comission_value) TextView comissionValue;

    public static BaseFragment newInstance() {
        FragmentPayCard fragment = new FragmentPayCard();
        fragment.setLayout(R.layout.f_pay_card);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // The first back press hides the amount panel and the next one goes to the payments
        // screen; both paths report the press as handled.
        if (vMoneyPlacement.getVisibility() == View.VISIBLE) {
            vMoneyPlacement.setVisibility(View.GONE);
            return true;
        } else getWorkActivity().showPayments();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        e0.a(false);

        String TERMINAL_KEY = AppConfig.terminalKey;
        String PASSWORD = AppConfig.terminalPassword;
        String PUBLIC_KEY = AppConfig.publicKey;

        // The hint reads "0₽" while the sum is empty.
        vMoneySum.setHint(String.format("0%s", "\u20bd"));

        acquiring = new b(TERMINAL_KEY, PASSWORD, PUBLIC_KEY);

        vToolbar.attachTo(this);
        vToolbar.setTitle(getString(R.string.bank_card));
        vToolbar.setLeftClickListener(this::onBackPressed);

        // Runs after acquiring is assigned, because the background task uses it.
        loadCards();

        // The commission label appears only when AppConfig.commission is set; startPayment repeats
        // this check.
        if (AppConfig.commission == null) {
            comissionValue.setVisibility(View.GONE);
        } else {
            comissionValue.setText(AppConfig.commission);
            comissionValue.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.pc_addcard)
    void onAddCardClicked() {
        // Skips when there is no hosting activity, which the attach form needs.
        if (getWorkActivity() == null) return;
        checkCustomer();
    }

    @OnClick(R.id.pc_continue)
    void onContinueClicked() {
        // Nothing happens until showCards has kept at least one card.
        if (cards.size() == 0) return;

        ru.tinkoff.acquiring.sdk.f_2 card = null;
        for (CardItem pair : cards)
            if (pair.selectedView.getVisibility() == View.VISIBLE) {
                card = pair.card;
                break;
            }

        // With no visible selection, the add-card flow starts instead.
        if (card == null) {
            onAddCardClicked();
            return;
        }

        // The first press only reveals the amount panel; a later press with the panel open checks
        // the sum and pays.
        if (vMoneyPlacement.getVisibility() == View.VISIBLE) {
            String payStr = vMoneySum.getText().toString();
            double pay;
            try {
                // Empty text counts as 0 and unparsable text becomes 0 in the catch. So "", "abc"
                // and "-5" all end in the toast, while "150" pays 150.0.
                pay = Double.parseDouble(payStr.length() == 0 ? "0" : payStr);
            } catch (NumberFormatException e) {
                pay = 0;
            }
            if (pay <= 0) {
                Toast.makeText(requireContext(), R.string.text_set_summ, Toast.LENGTH_LONG).show();
                return;
            }
            startPayment(card, pay);
        } else vMoneyPlacement.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.oferta_link)
    void onOfertaLink() {
        // The progress indicator stays up until onPause hides it, which happens once the chooser
        // takes the foreground.
        getWorkActivity().showProgress();
        Uri uri = Uri.parse(AppConfig.ofertaUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.navi_title_dialog)));
    }

    @Override
    public void onPause() {
        KeyboardUtils.hide(getView());
        getWorkActivity().hideProgress();
        super.onPause();
    }

    private void removeCard(ru.tinkoff.acquiring.sdk.f_2 card) {
        getWorkActivity().showProgress();

        // Calls acquiring.b with the customer id and the card's a() value off the main thread,
        // then reloads the list on the UI thread. On an SDK or state error only the stack trace is
        // printed and no reload follows.
        BackgroundExecutor.get().submit(() -> {
            try {
                acquiring.b(customerId(), card.a());
                requireActivity().runOnUiThread(this::loadCards);
            } catch (AcquiringSdkException | IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }

    private void loadCards() {
        // Calls acquiring.b with the customer id off the main thread and passes the returned array
        // to showCards on the UI thread. An IllegalStateException from requireActivity after the
        // fragment is detached is caught together with the SDK errors.
        BackgroundExecutor.get().submit(() -> {
            try {
                final ru.tinkoff.acquiring.sdk.f_2[] cards = acquiring.b(customerId());
                requireActivity().runOnUiThread(() -> showCards(cards));
            } catch (AcquiringSdkException | IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }

    private void showCards(ru.tinkoff.acquiring.sdk.f_2[] cardList) {
        // Ignores results that arrive after the fragment has lost its activity.
        if (getWorkActivity() == null) return;

        getWorkActivity().hideProgress();
        // The row views and the cards field are rebuilt from scratch each time, so the two stay in
        // step.
        vCardList.removeAllViews();
        cards.clear();

        if (cardList == null || cardList.length == 0) {
            vContinue.setVisibility(View.GONE);
            ofertaLink.setVisibility(View.GONE);
        } else {
            final LayoutInflater inflater = LayoutInflater.from(vCardList.getContext());
            boolean empty = true;
            for (final ru.tinkoff.acquiring.sdk.f_2 card : cardList)
                if (card.f() != k.DELETED) {

                    View vCard = inflater.inflate(R.layout.i_pay_card, vCardList, false);
                    ((TextView) vCard.findViewById(R.id.ipc_name)).setText(card.b());
                    ImageView garbage = (ImageView) vCard.findViewById(R.id.ipc_garbage);
                    garbage.setImageResource(AppServices.themes().select(R.drawable.garbage, R.drawable.garbage_n));
                    vCardList.addView(vCard);

                    final View vSelected = vCard.findViewById(R.id.ipc_selected);
                    final CardItem pair = new CardItem(card, vSelected);
                    cards.add(pair);

                    // The row and its entry are removed at once, before removeCard finishes; the
                    // reload that removeCard triggers then redraws the list.
                    garbage.setOnClickListener(v -> {
                        vCardList.removeView(vCard);
                        cards.remove(pair);
                        removeCard(card);
                    });

                    // Tapping a row hides every indicator and shows only this one, so at most one
                    // card is selected.
                    vCard.setOnClickListener(v -> {
                        for (CardItem p : cards) p.selectedView.setVisibility(View.INVISIBLE);
                        vSelected.setVisibility(View.VISIBLE);
                    });

                    empty = false;
                }

            if (empty) {
                vContinue.setVisibility(View.GONE);
                ofertaLink.setVisibility(View.GONE);
            } else {
                // The first kept card starts selected, so Continue has a card without any tap.
                cards.get(0).selectedView.setVisibility(View.VISIBLE);
                vContinue.setVisibility(View.VISIBLE);
                // The offer link also needs a configured ofertaUrl.
                ofertaLink.setVisibility(AppConfig.ofertaUrl == null ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same token as checkCustomer: the SHA-256 hex of customer id + terminal password +
     * terminal key. On a successful body the attach form opens; otherwise nothing follows except a
     * printed trace on a network failure.
     */
    private void addCustomer() {
        final String tk = AppConfig.terminalKey;
        final String ci = customerId();
        String tkn = null;
        try {
            tkn = sha256(ci + AppConfig.terminalPassword + tk);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AppServices.tinkoffApi().initAddCustomer(tk, ci, tkn).enqueue(new Callback<ResponseAddCustomer>() {
            @Override public void onResponse(Call<ResponseAddCustomer> call, Response<ResponseAddCustomer> response) {
                if (response.body() != null && response.body().Success) openAttachCardForm();
            }
            @Override public void onFailure(Call<ResponseAddCustomer> c, Throwable t) { t.printStackTrace(); }
        });
    }

    /**
     * Sends getCustomer with that token. A successful body opens the attach form directly, any
     * other response goes through addCustomer, and a network failure only prints the trace.
     */
    private void checkCustomer() {
        final String tk = AppConfig.terminalKey;
        final String ci = customerId();
        String tkn = null;
        try {
            tkn = sha256(ci + AppConfig.terminalPassword + tk);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AppServices.tinkoffApi().getCustomer(tk, ci, tkn).enqueue(new Callback<ResponseAddCustomer>() {
            @Override public void onResponse(Call<ResponseAddCustomer> call, Response<ResponseAddCustomer> response) {
                if (response.body() != null && response.body().Success) openAttachCardForm();
                else addCustomer();
            }
            @Override public void onFailure(Call<ResponseAddCustomer> c, Throwable t) { t.printStackTrace(); }
        });
    }

    private void openAttachCardForm() {
        e_2 builder = AttachCardFormActivity.a(
                AppConfig.terminalKey,
                AppConfig.terminalPassword,
                AppConfig.publicKey
        );
        builder.a(customerId(), o.NO, true, null);
        builder.a(
                ru.tinkoff.acquiring.sdk.o1.a.b.TITLE,
                ru.tinkoff.acquiring.sdk.o1.a.b.DESCRIPTION,
                ru.tinkoff.acquiring.sdk.o1.a.b.PAYMENT_CARD_REQUISITES,
                ru.tinkoff.acquiring.sdk.o1.a.b.ATTACH_BUTTON,
                ru.tinkoff.acquiring.sdk.o1.a.b.EMPTY_FLEXIBLE_SPACE,
                ru.tinkoff.acquiring.sdk.o1.a.b.SECURE_LOGOS);
        builder.a(R.style.AcquiringTheme_AttachCard);
        // Request code 4529 is the one handleActivityResult matches for this form's result.
        builder.a(getWorkActivity(), 4529);
    }

    /**
     * Built from the profile id, so profile id 42 gives "worker_42"; every SDK call and token in
     * this class uses this value.
     */
    @SuppressLint("DefaultLocale")
    @NonNull
    private String customerId() {
        return String.format("worker_%d", AppServices.profile().id);
    }

    /**
     * Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, leaving two
     * zero-padded digits per byte: 0x0A becomes "10a" and then "0a", and -1 (0xFF) becomes "1ff"
     * and then "ff".
     */
    private String sha256(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.reset();
        byte[] sha256Bytes = sha256.digest(s.getBytes("UTF-8"));
        StringBuilder result = new StringBuilder();
        for (byte b : sha256Bytes) {
            result.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
        }
        return result.toString();
    }

    private void startPayment(ru.tinkoff.acquiring.sdk.f_2 card, double sum) {
        if (AppConfig.commission == null) {
            comissionValue.setVisibility(View.GONE);
        } else {
            comissionValue.setText(AppConfig.commission);
            comissionValue.setVisibility(View.VISIBLE);
        }
        String title = getString(R.string.fc_pay_title);

        p0 builder = PayFormActivity.a(
                AppConfig.terminalKey,
                AppConfig.terminalPassword,
                AppConfig.publicKey
        );

        builder.a(getCustomerKey(), j0.a(sum), title, "", card.a(), null, false, true);
        builder.a(customerId());
        // Request code 4528 is the one handleActivityResult matches for the payment result.
        builder.a(getWorkActivity(), 4528);
    }

    /**
     * Joins the order prefix and the first profile phone without '+' with a colon; prefix "P" and
     * phone "+70000000000" give "P:70000000000".
     */
    private String getCustomerKey() {
        String phone = AppServices.profile().phones.get(0).value;
        phone = phone.replace("+", "");
        return App.settings.getOrderPrefix() + ":" + phone;
    }

    /**
     * Both blocks are checked independently: code 4528 goes to PayFormActivity.a and code 4529 to
     * AttachCardFormActivity.a, each with a callback, and any other code is ignored. In each
     * callback, a(long) or a(String) leads to showSuccess, a(Exception) leads to showError, and
     * the no-argument a() does nothing.
     */
    public void handleActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == 4528)
            PayFormActivity.a(resultCode, data, new n0() {
                @Override
                public void a(long arg0) {
                    showSuccess(requestCode);
                }

                @Override
                public void a(Exception arg0) {
                    showError(requestCode);
                }

                @Override
                public void a() {
                }
            });

        if (requestCode == 4529)
            AttachCardFormActivity.a(resultCode, data, new l0() {
                @Override
                public void a(String arg0) {
                    showSuccess(requestCode);
                }

                @Override
                public void a(Exception arg0) {
                    showError(requestCode);
                }

                @Override
                public void a() {
                }
            });
    }

    /**
     * Shown only while the activity exists and is not finishing. The title picks the attach or the
     * payment text by request code 4529, and OK returns to the money screen.
     */
    private void showError(int requestCode) {
        if (getWorkActivity() != null && !getWorkActivity().isFinishing()) {
            new AlertDialog.Builder(getActivity(), R.style.OrderDialog)
                    .setIcon(R.drawable.ic_failure)
                    .setTitle(requestCode == 4529 ? R.string.text_error_attach : R.string.text_error_payment)
                    .setPositiveButton(android.R.string.ok, (d, w) -> getWorkActivity().showMoney())
                    .show();
        }
    }

    /**
     * Uses the same guard and OK action as showError, with the success icon and texts.
     */
    private void showSuccess(int requestCode) {
        if (getWorkActivity() != null && !getWorkActivity().isFinishing()) {
            new AlertDialog.Builder(getActivity(), R.style.OrderDialog)
                    .setIcon(R.drawable.ic_success)
                    .setTitle(requestCode == 4529 ? R.string.text_success_attach : R.string.text_success_payment)
                    .setPositiveButton(android.R.string.ok, (d, w) -> getWorkActivity().showMoney())
                    .show();
        }
    }
}

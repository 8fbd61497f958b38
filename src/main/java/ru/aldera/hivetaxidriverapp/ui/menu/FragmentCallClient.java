/*
 * Popup that shows a client's phone number and dials it on request. newInstance stores the number
 * as the "valuePhone" argument, and onActivityCreated reads it back. formatPhoneNumber then moves
 * a known country prefix into its own view and attaches a PhoneTextWatcher for that country's
 * format. The call button and the close icon both end by closing the popup through the main
 * activity.
 */
package ru.aldera.hivetaxidriverapp.ui.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.bus.BusShowToast;
import ru.aldera.hivetaxidriverapp.data.PhoneUtils;
import ru.aldera.hivetaxidriverapp.ui.base.BaseFragment2;
import ru.aldera.hivetaxidriverapp.ui.views.PhoneTextWatcher;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FragmentCallClient extends BaseFragment2 {

    public static BaseFragment2 newInstance(String phone) {
        return new FragmentCallClient()
                .withArgument("valuePhone", phone)
                .withLayout(R.layout.fragment_call_client);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, phoneNumber stays null and is still passed to formatPhoneNumber.
            phoneNumber = bundle.getString("valuePhone");
        }
        String phoneStr = formatPhoneNumber();
        messageView.setText(phoneStr);
    }


    @BindView(R.id.prefix_pfone) TextView prefixPfone;
    @BindView(R.id.mess_text) TextView messageView;
    private String phoneNumber;

    private PhoneTextWatcher phoneWatcher;

    @Override
    public boolean onBackPressed() {
        getMainActivity().closePopup();
        return true;
    }

    @OnClick(R.id.send_call)
    void onSendCall() {
        try {
            // ACTION_VIEW on a tel: URI hands the number to a dialer app.
            String uri = "tel:" + phoneNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
            getMainActivity().closePopup();
        } catch (Exception e) {
            e.printStackTrace();
            App.instance.getBus().post(new BusShowToast(getMainActivity().getResources().getString(R.string.error_call_client)));
            getMainActivity().closePopup();
        }
    }

    @OnClick(R.id.ic_close)
    public void onClose() {
        getMainActivity().closePopup();
    }


    private void replacePhoneWatcher(String code) {
        // Removing the old watcher first keeps at most one formatter attached to messageView.
        if (phoneWatcher != null) {
            messageView.removeTextChangedListener(phoneWatcher);
        }

        phoneWatcher = new PhoneTextWatcher(code);
        messageView.addTextChangedListener(phoneWatcher);
    }

    // shows the country prefix separately and returns the rest of the number
    private String formatPhoneNumber() {
        String countryCode = PhoneUtils.getCountryCode(phoneNumber);
        String phonePrefix = PhoneUtils.getPhonePrefix(countryCode);

        // String.replace drops every occurrence of the prefix, so with prefix "+7" the number
        // "+71234567890" becomes "1234567890". If any check fails, prefixPfone keeps its layout
        // text, no watcher is added and the whole number is shown.
        if (countryCode != null && phonePrefix != null && phoneNumber.contains(phonePrefix)) {
            prefixPfone.setText(phonePrefix);

            replacePhoneWatcher(PhoneUtils.getPhoneFormat(countryCode));
            return phoneNumber.replace(phonePrefix, "");
        }

        return phoneNumber;
    }
}

package ru.aldera.hivetaxidriverapp.network;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusShowToast;
import ru.aldera.hivetaxidriverapp.network.models.WS_Contact;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public class WSConnectWithClient extends WSMessage {
    public static void request(long order) {
        List<WS_Contact> contacts = ServiceLocator.state().contacts;
        // With no stored contacts nothing is sent and the driver sees a toast instead. Only the
        // first contact goes with the request.
        if (contacts == null || contacts.size() == 0) {
            App.instance.bus().post(new BusShowToast(App.instance.getString(R.string.no_contact_data)));
        } else {
            ServiceLocator.network().sendRequest(new WSConnectWithClient$Request(contacts.get(0), order));
        }
    }

    @Override
    public void handle() {
        super.handle();
        // The base handler has already reported any error, so only success shows a toast.
        if (error == null) {
            App.instance.bus().post(new BusShowToast(App.instance.getString(R.string.client_connection_request_sent)));
        }
    }
}

/*
 * Requests a driver payments report between the from and to strings and returns the request id.
 * Each reply hides progress, and a result list is posted with the reply id.
 */
package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.bus.BusReportPaymentCome;
import ru.aldera.hivetaxidriverapp.network.models.WS_ReportDriverPayments;

public class WSReportPayments extends WSMessage {

    @SerializedName("result")   List<WS_ReportDriverPayments> result;

    public static int request(String from, String to) {
        // The returned id lets a caller match the later BusReportPaymentCome to this request.
        return ServiceLocator.network().sendRequest(new WSReportPayments$Request(from, to)).id;
    }

    @Override
    public void handle() {
        App.instance.eventBus().post(new BusHideProgress());
        super.handle();
        // Checks result rather than error, so an empty list still posts while a reply with no list
        // posts nothing.
        if (result != null) {
            App.instance.eventBus().post(new BusReportPaymentCome(result, id));
        }
    }

}

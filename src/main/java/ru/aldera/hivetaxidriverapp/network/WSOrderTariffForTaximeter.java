/*
 * Fetches the ordinary and contractor tariffs for an order and stores them in the driver profile.
 * request returns the sent request's id.
 */
package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.ServiceLocator;

public class WSOrderTariffForTaximeter extends WSMessage {
    @SerializedName("result")
    public WSOrderTariffForTaximeter$TariffResult result;

    public static int request(long id) {
        return ServiceLocator.network().sendRequest(new WSOrderTariffForTaximeter$Request(id)).id;
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null) {
            // The reply's own id goes to setTariffs along with both tariffs and the display flag.
            ServiceLocator.driverProfile().setTariffs(result.ordinary, result.contractor, id, result.displayContractor);
        }
    }
}

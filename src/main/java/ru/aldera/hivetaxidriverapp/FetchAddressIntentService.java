/*
 * Reverse-geocodes a coordinate pair passed as the "lat" and "lon" extras, on the IntentService
 * worker thread. It asks the platform Geocoder for at most one address in the device's default
 * locale, logs that address's fields, and builds a street string from its thoroughfare and house
 * number. Whatever the outcome, including no address or a geocoder IOException, it then posts a
 * BusFetchAddressIntentService event on the app bus carrying a null WS_Address.
 */
package ru.aldera.hivetaxidriverapp;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import ru.aldera.hivetaxidriverapp.bus.BusFetchAddressIntentService;
import ru.aldera.hivetaxidriverapp.network.models.WS_Address;

public class FetchAddressIntentService extends IntentService {
    private final String logTag = "IntentServiceLogs";

    /**
     * The name passed to super names the worker thread that IntentService starts.
     */
    public FetchAddressIntentService() {super("FetchAddressIntentService");}

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(logTag, "onHandleIntent");

        if (intent != null) {

            String address = "";
            // Missing extras default to 0, so an intent without coordinates geocodes the point 0,
            // 0.
            double lat = intent.getDoubleExtra("lat", 0d);
            double lon = intent.getDoubleExtra("lon", 0d);

            // The default locale decides the language of the returned address fields.
            Locale locale = Locale.getDefault();

            Geocoder geocoder = new Geocoder(this, locale);
            LatLng latLng = new LatLng(lat, lon);

            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(lat, lon, 1);
                // A null or empty result leaves address as the empty string.
                if (addresses == null || addresses.size() == 0) {
                    Log.d(logTag, "Нет адресов!");
                } else {
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder("Адрес сформированный гуглом:\n" +
                            "returnedAddress.getAddressLine(0)\n");

                    for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                    }
                    Log.d("testadd", "Адрес сформированный гуглом \n" +
                            "returnedAddress.getAddressLine(0):\n" + strReturnedAddress.toString() +
                            "\n " + "getAdminArea: " + returnedAddress.getAdminArea() +
                            "\n getCountryCode: " + returnedAddress.getCountryCode() +
                            "\n getCountryName: " + returnedAddress.getCountryName() +
                            "\n getFeatureName: " + returnedAddress.getFeatureName() +
                            "\n getLocality: " + returnedAddress.getLocality() +
                            "\n getPhone: " + returnedAddress.getPhone() +
                            "\n getPostalCode: " + returnedAddress.getPostalCode() +
                            "\n getPremises: " + returnedAddress.getPremises() +
                            "\n getSubAdminArea: " + returnedAddress.getSubAdminArea() +
                            "\n getSubLocality: " + returnedAddress.getSubLocality() +
                            "\n getThoroughfare: " + returnedAddress.getThoroughfare() +
                            "\n getSubThoroughfare: " + returnedAddress.getSubThoroughfare() +
                            "\n getLocale: " + returnedAddress.getLocale() +
                            "\n"
                    );
                    // Example: thoroughfare "Lenina" with sub-thoroughfare "5" gives "Lenina, 5".
                    // Only "Lenina" gives "Lenina", only "5" gives ", 5", and both null give an
                    // empty string.
                    if(returnedAddress.getThoroughfare() == null && returnedAddress.getSubThoroughfare() == null){
                        address = "";
                    } else
                        address =
                            (returnedAddress.getThoroughfare() == null ? "" : returnedAddress.getThoroughfare()) +
                            (returnedAddress.getSubThoroughfare() == null ? "" : ", " + returnedAddress.getSubThoroughfare());
                }
            } catch (IOException e) {
                // A geocoder failure is only logged, and execution still reaches the post below.
                e.printStackTrace();
                Log.d(logTag, "Не могу получить адрес!");
            }

            // Адрес в событии не передаётся
            WS_Address wsAddress = null;
            // The post happens for every non-null intent, so subscribers hear back even when the
            // lookup failed or found nothing.
            App.instance.getBus().post(new BusFetchAddressIntentService(wsAddress));
        }
    }
}

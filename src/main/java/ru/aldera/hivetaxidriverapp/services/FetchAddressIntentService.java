/*
 * Reverse-geocodes a latitude and longitude from an intent into a short street string and posts it
 * to the app event bus as a BusFetchAddressIntentService event. IntentService runs onHandleIntent
 * on a worker thread, so the blocking Geocoder lookup stays off the main thread. Only the
 * thoroughfare and sub-thoroughfare of the first match are used. All other address fields are only
 * written to the debug log.
 */
package ru.aldera.hivetaxidriverapp.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.domain.bus.BusFetchAddressIntentService;

public final class FetchAddressIntentService extends IntentService {
    private final String LOG_TAG = "IntentServiceLogs";

    /**
     * The name given to super becomes the name of the IntentService worker thread.
     */
    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(LOG_TAG, "onHandleIntent");

        if (intent != null) {
            // A missing extra defaults to 0.0, so an intent without coordinates is geocoded at
            // latitude 0, longitude 0.
            final double lat = intent.getDoubleExtra("lat", 0.0);
            final double lon = intent.getDoubleExtra("lon", 0.0);

            final Locale locale = Locale.getDefault();

            // The device's default locale decides the language of the returned address fields.
            final Geocoder geocoder = new Geocoder(this, locale);

            final LatLng pinManually = new LatLng(lat, lon);

            // Stays null unless the first match has a thoroughfare or a sub-thoroughfare.
            String street = null;

            try {
                // maxResults is 1, so at most the best match is used; the call blocks and may
                // throw IOException.
                final List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);

                // A null or empty result leaves street null, and a null street is still posted
                // below.
                if (addresses != null && addresses.size() != 0) {
                    final Address returnedAddress = addresses.get(0);
                    final StringBuilder strAddress = new StringBuilder(
                            "Адрес сформированный гуглом:\n" + "returnedAddress.getAddressLine(0)"
                                    + "\n");
                    // Address returns -1 here when it has no address lines, so the inclusive loop
                    // then appends nothing.
                    final int maxAddressLineIndex = returnedAddress.getMaxAddressLineIndex();
                    for (int i = 0; i <= maxAddressLineIndex; i++) {
                        strAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                    }
                    // Debug dump only; nothing built here affects the posted street.
                    Log.d("testadd", "Адрес сформированный гуглом "
                            + "\nreturnedAddress.getAddressLine(0):\n"
                            + strAddress.toString()
                            + "\n getAdminArea: "
                            + returnedAddress.getAdminArea()
                            + "\n getCountryCode: "
                            + returnedAddress.getCountryCode()
                            + "\n getCountryName: "
                            + returnedAddress.getCountryName()
                            + "\n getFeatureName: "
                            + returnedAddress.getFeatureName()
                            + "\n getLocality: "
                            + returnedAddress.getLocality()
                            + "\n getPhone: "
                            + returnedAddress.getPhone()
                            + "\n getPostalCode: "
                            + returnedAddress.getPostalCode()
                            + "\n getPremises: "
                            + returnedAddress.getPremises()
                            + "\n getSubAdminArea: "
                            + returnedAddress.getSubAdminArea()
                            + "\n getSubLocality: "
                            + returnedAddress.getSubLocality()
                            + "\n getThoroughfare: "
                            + returnedAddress.getThoroughfare()
                            + "\n getSubThoroughfare: "
                            + returnedAddress.getSubThoroughfare()
                            + "\n getLocale: "
                            + returnedAddress.getLocale()
                            + "\n");
                    // Both parts are optional: "Lenina" plus "12" gives "Lenina, 12", only
                    // "Lenina" gives "Lenina", and only "12" gives ", 12".
                    if (returnedAddress.getThoroughfare() != null
                            || returnedAddress.getSubThoroughfare() != null) {
                        street =
                                (returnedAddress.getThoroughfare() == null ? ""
                                    : returnedAddress.getThoroughfare())
                                        + (returnedAddress.getSubThoroughfare() == null ? ""
                                        : ", " + returnedAddress.getSubThoroughfare());
                    }
                } else {
                    Log.d(LOG_TAG, "Нет адресов!");
                }
            } catch (final IOException e) {
                // A failed lookup leaves street null, and execution still falls through to the
                // post.
                e.printStackTrace();
                Log.d(LOG_TAG,"Не могу получить адрес!");
            }
            // Posted after every lookup, whether it found an address, found none or failed, but
            // only when the intent is non-null. The payload is the street when one was found and
            // null otherwise.
            AppServices.eventBus().post(new BusFetchAddressIntentService(street));
        }
    }
}

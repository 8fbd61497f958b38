/*
 * Lets code without injected dependencies reach app singletons through static calls that each cast
 * App's component and ask it again, so nothing is cached except the hrApi and regNumItems fields.
 * Registration code also uses it to hold the last REST client and the number-plate patterns, and
 * to read and write the stored country list.
 */
package ru.aldera.hivetaxidriverapp;

import di.DaggerAppComponent;

import driverdata.DataComponent;

import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.model.UserSession;

import session.PushTokenHolder;

/**
 * Static access to the app component for code that is not handed its dependencies. Every member
 * delegates to the one component that App builds in onCreate.
 */
public final class AppServices {
    /**
     * Private so the class is used only through its static members.
     */
    private AppServices() {
    }

    /**
     * Reads App.instance on every call, so a call before App exists throws NullPointerException,
     * and the cast throws ClassCastException if the component is another type.
     */
    private static DaggerAppComponent component() {
        return (DaggerAppComponent) App.instance.getComponent();
    }

    /** The application context. */
    public static android.content.Context context() {
        return component().getContext();
    }

    /** The driver WebSocket connector. */
    public static WSConnector socketClient() {
        return component().coreApi().getWebSocket();
    }

    /** The app event bus. */
    public static HiveBus eventBus() {
        return component().hiveBus();
    }

    /** The driver's data from the server: orders, shift, cars, balance, chats, plan. */
    public static DataComponent dataComponent() {
        return component().dataComponent();
    }

    /** The stored login: identity, secret, owner, PIN. */
    public static UserSession userSession() {
        return component().userSession();
    }

    /** Records and uploads the tracks of orders. */
    public static ride.tracking.TrackRecorder trackRecorder() {
        return component().trackRecorder();
    }

    /** The driver's own settings (order filter, ...). */
    public static session.SettingsDriver settingsDriver() {
        return component().settingsDriver();
    }

    /** The session settings from the server. */
    public static preferences.AppPreferences appPreferences() {
        return component().appPreferences();
    }

    /** The stored push token. */
    public static PushTokenHolder pushTokenHolder() {
        return component().pushTokenHolder();
    }

    /** The app's sound player. */
    public static sound2.SoundPlayer soundPlayer() {
        return component().soundPlayer();
    }

    // ---------------------------------------------------------------- registration, login, PIN

    /**
     * The hive REST client last handed out by getHrApi(). Nulling it (with serverSettings().clear())
     * is how the registration screen drops the client before the server is chosen again; getHrApi()
     * always asks the network component, which builds a client for the current server.
     */
    public static ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi hrApi;

    /** The number-plate patterns loaded on the registration entry screen. */
    public static java.util.List<ru.aldera.hivetaxidriverapp.ribs.registration.regnum.RegNumItem> regNumItems;

    /** The hive REST client for the current local server; null while no server is known. */
    public static ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi getHrApi() {
        // Overwrites the static field on each call, so afterwards hrApi holds the latest result,
        // null included.
        hrApi = component().network().getHiveApi();
        return hrApi;
    }

    /** The central/local server helper (server list, current url, invalidation). */
    public static ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper getUrlManager() {
        return component().network().getCentralLoginHelper();
    }

    /** The server choice of the registration entry screen. */
    public static ru.aldera.hivetaxidriverapp.util.ServerSettings serverSettings() {
        // A new ServerSettings around the current helper on every call; no instance is kept
        // between calls.
        return new ru.aldera.hivetaxidriverapp.util.ServerSettings(getUrlManager());
    }

    /** The countries the server offers (stored by the start screen); null until loaded. */
    public static java.util.List<responses.CountryItem> getCountries() {
        // The driver state keeps countries as JSON elements; null there means not yet loaded and
        // is passed through, unlike an empty list.
        java.util.List<com.google.gson.JsonElement> stored = component().driverState().getCountries();
        if (stored == null) return null;
        // Each element is parsed into a CountryItem by a fresh Gson, and the returned list is new
        // on every call, so changing it does not touch the stored data.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.util.List<responses.CountryItem> countries = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement element : stored) {
            countries.add(gson.fromJson(element, responses.CountryItem.class));
        }
        return countries;
    }

    public static void setCountries(java.util.List<responses.CountryItem> countries) {
        // Hands the items straight to the driver state, which getCountries reads back as JSON
        // elements.
        component().driverState().setCountries(countries);
    }

    /** A handler of the main thread. */
    public static android.os.Handler mainHandler() {
        // A new Handler on each call; work posted to it runs on the main thread whichever thread
        // calls.
        return new android.os.Handler(android.os.Looper.getMainLooper());
    }
}

/*
 * Only declares access; the implementation decides whether clients are built or reused. Three
 * services take a key id and HMAC secret with each call, while the rest take no arguments.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm.OSMApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YandexApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.inspection.InspectionApiHelper;
import ru.aldera.hivetaxidriverapp.data.network.rest.money.MoneyApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.organizations.OrganizationsListApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.stoplist.StopListApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.TinkoffApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.track.TrackApi;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector;

/**
 * The app's network entry points: the central/local server helper, the WebSocket connector and
 * the REST services. Java, so Kotlin callers can use both getX() and property syntax.
 */
public interface ApiProvider {
    CentralLoginHelper getCentralLoginHelper();

    /**
     * Credentials come with each call, so the provider need not hold the driver's key.
     */
    PrinonoApi getPrinonoApi(String hiveKeyId, String hmacSecret);

    /** Null while no local server is known. */
    HRApi getHiveApi();

    /**
     * Takes the same per-call credentials as getPrinonoApi.
     */
    InspectionApiHelper getInspectionApiHelper(String hiveKeyId, String hmacSecret);

    /**
     * Takes the same per-call credentials as getPrinonoApi.
     */
    MoneyApi getMoneyApi(String hiveKeyId, String hmacSecret);

    /** Null while no organizations address is known. */
    OrganizationsListApi getOrganizationsListApi();

    OSMApi getOsmApi();

    StopListApi getStopListApi();

    TinkoffApi getTinkoffApi();

    TrackApi getTrackApi();

    WSConnector getWebSocket();

    YandexApi getYandexApi();
}

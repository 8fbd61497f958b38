package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.features.radar.RadarData;

/*
Описание
	Метод для установки настроек пассажирского радара
	 */
public class WSAutoOfferSetMaxRadius extends WSMessage {
    public static void request() {
        Integer maxOrderDistance = getValue();
        AppServices.socketClient().sendRequest(new Request(maxOrderDistance));
    }

    /**
     * Returns null when the radar is off. The radius is in km and is sent in metres: 2.5 becomes
     * 2500. Read from the same radar settings as the order view filter (WSSetOrdersViewApply).
     */
    private static Integer getValue() {
        Integer valueInMeters = null;
        RadarData.RadarSettings settings = AppServices.repositories().radarRepository.getSettings();
        if (settings.enabled) {
            valueInMeters = (int) (settings.getRadius() * 1000.0F);
        }
        return valueInMeters;
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(Integer maxOrderDistance) {
            super("AutoOffer.setMaxRadius");
            params = new RadiusParams(maxOrderDistance);
        }

        private static final class RadiusParams extends Params {
            @SerializedName("maxOrderDistance")
            final Integer maxOrderDistance;

            private RadiusParams(Integer maxOrderDistance) {
                this.maxOrderDistance = maxOrderDistance;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSAutoOfferSetMaxRadius.class;
        }
    }
}

/*
 * Sends "Order.view.apply" to choose which order list the server streams, with a name, a limit and
 * a filter. request stores the type in the static typeOrder before it builds the Request, because
 * the params' field initializers read typeOrder while they are built. The filter's radius and
 * minimum cost apply only to "driver.current" with radar enabled, and ordering only to
 * "driver.current".
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.features.radar.RadarData;
import ru.aldera.hivetaxidriverapp.model.TimeFormatter;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSSetOrdersViewApply extends WSMessage {
    static final String TYPE_ASSIGNED = "driver.assigned";
    public static final String TYPE_CURRENT = "driver.current";
    static final String TYPE_PREORDERS = "driver.preorders";
    /**
     * Shared static state read by every param helper during construction.
     */
    private static String typeOrder;

    public static void request(String type) {
        // Must come before the Request is built, or the helpers would see the previous type.
        typeOrder = type;
        AppServices.socketClient().sendRequest(new Request(type));
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(String type) {
            super("Order.view.apply");
            params = new ParamsOrdersViewApply(type);
        }

        private static final class ParamsOrdersViewApply extends Params {
            @SerializedName("name")
            final String name;
            @SerializedName("limit")
            final Integer limit = getOrderViewLimit();

            /**
             * Returns null unless radar is enabled and the type is "driver.current".
             */
            private Integer getMinOrderCost() {
                RadarData.RadarSettings settings = AppServices.repositories().radarRepository.getSettings();
                if(settings.enabled) {
                    if(typeOrder.equals(WSSetOrdersViewApply.TYPE_CURRENT)) {
                        return settings.getMinOrderCost();
                    } else return null;
                } else return null;
            }

            private Integer getOrderViewLimit() {
                Integer i = null;
                try {
                    // A null typeOrder throws here, the throw is caught, and the limit stays null.
                    if (!typeOrder.equals(WSSetOrdersViewApply.TYPE_ASSIGNED)) {
                        i = 30;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return i;
            }

            private String getOrderingMode() {
                if(typeOrder.equals(WSSetOrdersViewApply.TYPE_CURRENT)) {
                    // A mode of 1 sorts by "distance", and any other value gives "panic-rev".
                    return (TimeFormatter.mode == 1) ? "distance" : "panic-rev";
                } else return null;
            }

            private Integer getRadius() {
                RadarData.RadarSettings settings = AppServices.repositories().radarRepository.getSettings();
                if(settings.enabled) {
                    if(typeOrder.equals(WSSetOrdersViewApply.TYPE_CURRENT)) {
                        // The radar radius is cast to int.
                        return (int) settings.getRadius();
                    } else return null;
                } else return null;
            }

            @SerializedName("filter")
            final Filter filter = new Filter(getRadius(), getMinOrderCost(), getOrderingMode());

            private ParamsOrdersViewApply(String name) {
                this.name = name;
            }

            private static final class Filter {
                @SerializedName("diff")
                final boolean diff = true;
                @SerializedName("radius")
                final Integer radius;
                @SerializedName("minOrderCost")
                final Integer minOrderCost;
                @SerializedName("ordering")
                final String ordering;

                private Filter(Integer radius,  Integer minOrderCost, String ordering) {
                    this.radius = radius;
                    this.minOrderCost = minOrderCost;
                    this.ordering = ordering;
                }
            }
        }

        /**
         * Reply to this request is parsed and handled by the outer class.
         */
        @Override
        public Class getHandlerClass() {
            return WSSetOrdersViewApply.class;
        }
    }
}

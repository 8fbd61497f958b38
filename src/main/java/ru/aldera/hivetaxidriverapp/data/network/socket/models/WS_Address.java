/*
 * A server address with helpers that build display text. Every helper tolerates missing parts, and
 * only getAlias and getCitySettlementString can return null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * An address as the server gives it: the formatted text, a note (info), city and region names
 * and the point.
 */
public class WS_Address {
    public String formatted;
    public String info;
    public String cityName;
    public String cityShortName;
    public String regionName;
    public String regionShortName;
    public WS_AddressPoint point;

    /** The text of the address in search lists: the formatted text, else the note, else empty. */
    public String getStringAddressSearch() {
        // Example: formatted null and info "gate 3" gives "gate 3". When both are null the result
        // is "", never null.
        return formatted != null ? formatted : info != null ? info : "";
    }

    /** The text of the address, followed by the city name when withCity is set and the city is known. */
    public String getString(boolean withCity) {
        String text = getStringAddressSearch();
        // Example: text "1 Main St", cityName "Springfield" and withCity true give "1 Main St,
        // Springfield". With cityName null, the text is returned alone.
        return withCity && cityName != null ? text + ", " + cityName : text;
    }

    /** The name of the place at this address (the point's alias), or null. */
    public String getAlias() {
        return point == null ? null : point.alias;
    }

    /** The city and the region, joined by a comma; null when neither is known. */
    public String getCitySettlementString() {
        if (cityName == null) return regionName;
        // Example: cityName null and regionName "North" gives "North". When both are set, the
        // result is "Springfield, North".
        return regionName == null ? cityName : cityName + ", " + regionName;
    }
}

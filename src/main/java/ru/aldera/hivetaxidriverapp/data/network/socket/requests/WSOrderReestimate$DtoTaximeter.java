package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.domain.taximeter.TrackPoint;

/**
 * Track lists for both tariffs; contractor stays null when there is no second meter. Used by
 * Order.reestimate and Order.complete.
 */
final class WSOrderReestimate$DtoTaximeter {
    @SerializedName("ordinary")     List<TrackPoint> ordinary;
    @SerializedName("contractor")   List<TrackPoint> contractor;
    WSOrderReestimate$DtoTaximeter() {}
}

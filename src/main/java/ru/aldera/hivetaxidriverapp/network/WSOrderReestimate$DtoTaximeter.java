package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.TrackInput;

import java.util.List;

/**
 * Track lists for both tariffs; contractor stays null when there is no contractor order.
 */
final class WSOrderReestimate$DtoTaximeter {
    @SerializedName("ordinary")     List<TrackInput> ordinary;
    @SerializedName("contractor")   List<TrackInput> contractor;

    WSOrderReestimate$DtoTaximeter() {}
}

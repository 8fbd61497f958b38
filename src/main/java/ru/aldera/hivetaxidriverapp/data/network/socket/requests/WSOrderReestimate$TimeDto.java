/*
 * An immutable carrier written as {"seconds": n}; a duration must be turned into whole seconds
 * before this is built.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Duration of the ride in whole seconds, sent with Order.reestimate and Order.complete.
 */
final class WSOrderReestimate$TimeDto {
    @SerializedName("seconds") final int seconds;

    WSOrderReestimate$TimeDto(int seconds) {
        this.seconds = seconds;
    }
}

/*
 * Incoming socket message that Gson fills with a "params" object holding statusId. handle only
 * runs the base handling and reads no field here.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;

public final class WSMethodOnShiftStatusSet extends WSMessage {
    @SerializedName("params")
    public ShiftParams params;

    @Override
    public void handle() {
        super.handle();
    }

    private static final class ShiftParams {
        @SerializedName("statusId")
        int statusId;
    }
}

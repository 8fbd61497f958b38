/*
 * Sends the Shift.end request. The reply comes back to this class, because getHandlerClass names
 * WSShiftEnd, and its handle hides progress before the base handling runs.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;


import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;

public class WSShiftEnd extends WSMessage {
    public static void request() {
        AppServices.socketClient().sendRequest(new Request());
    }

    @Override
    public void handle() {
        // Progress is hidden first, whether the reply is a result or an error.
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("Shift.end");
        }

        @Override
        public Class getHandlerClass() {
            return WSShiftEnd.class;
        }
    }
}

/*
 * Takes the driver off a taxi stand. request sends TaxiStands.unregister, and the reply is sent
 * back to WSStandsUnregister through getHandlerClass, whose handle hides progress.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;

/**
 * Сообщение «Снятие с учёта на стоянке»
 */
public class WSStandsUnregister extends WSMessage
{
   
    
    public static void request()
    {
        AppServices.socketClient().sendRequest(new Request());
    }
    
    /**
     * Only hides progress. Any result or error is left to super.handle.
     */
    @Override public void handle()
    {
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
    }

    /**
     * Unlike registration, no params object is assigned here, so no stand id is sent with this
     * request.
     */
    private static final class Request extends WSRequest {
        private Request() {
            super("TaxiStands.unregister");
        }

        @Override
        public Class getHandlerClass() {
            return WSStandsUnregister.class;
        }
    }
}

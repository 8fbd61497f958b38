/*
 * Registers the driver at a taxi stand. request sends TaxiStands.register with the stand id as its
 * only parameter, and the reply is sent back to WSStandsRegister through getHandlerClass.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusHideProgress;

/**
 * Сообщение «Регистрация на стоянке»
 */
public class WSStandsRegister extends WSMessage
{
   
    
    /**
     * The caller supplies the stand id, typically from a stand chosen out of the TaxiStands.get
     * list.
     */
    public static void request(long standId)
    {
        AppServices.socketClient().sendRequest(new Request(standId));
    }
    
    /**
     * Only hides progress. Any result or error is left to super.handle.
     */
    @Override public void handle()
    {
        AppServices.eventBus().post(new BusHideProgress());
        super.handle();
    }
    

    private static final class Request extends WSRequest {
        private Request(long standId) {
            super("TaxiStands.register");
            // The stand id travels in params, which Gson writes as {"standId": 17} for stand 17.
            params = new StandParams(standId);
        }

        /**
         * Extends WSRequest's Params so it can be assigned to params. The field is final, so the
         * id is fixed once the request is built.
         */
        private static final class StandParams extends Params {
            @SerializedName("standId")
            final long standId;

            private StandParams(long standId) {
                this.standId = standId;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSStandsRegister.class;
        }
    }
}

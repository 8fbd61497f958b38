package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;

/**
 * Сообщение «Снятие с учёта на стоянке»
 */
public class WSStandsUnregister extends WSMessage
{
   
    
    public static void request()
    {
        ServiceLocator.network().sendRequest(new WSStandsUnregister$Request());
    }
    
    /**
     * Only hides progress. Any result or error is left to super.handle.
     */
    @Override public void handle()
    {
        App.instance.bus().post(new BusHideProgress());
        super.handle();
    }
}

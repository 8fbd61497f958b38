package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;

/**
 * Сообщение «Регистрация на стоянке»
 */
public class WSStandsRegister extends WSMessage
{
   
    
    public static void request(long standId)
    {
        ServiceLocator.network().sendRequest(new WSStandsRegister$Request(standId));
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

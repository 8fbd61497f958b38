package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;

public class WSShiftBegin extends WSMessage
{
   
    
    public static void request()
    {
        ServiceLocator.network().sendRequest(new WSShiftBegin$Request());
    }
    
    /**
     * Hides progress, then asks for auth time and active plans before super.handle. All three
     * happen even if the response carries an error.
     */
    @Override public void handle()
    {
        App.instance.bus().post(new BusHideProgress());
        
        WSSessionAuthTime.request();
        WSDriverPlansGetActive.request();
        
        super.handle();
    }
}

package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverInfoChanged;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.trips.OrderSelection;

public class WSShiftEnd extends WSMessage
{
   
    
    public static void request()
    {
        ServiceLocator.network().sendRequest(new WSShiftEnd$Request());
    }
    
    /**
     * Progress is hidden for every response. Order selection is cleared and driver info refreshed
     * only on success.
     */
    @Override public void handle()
    {
        App.instance.bus().post(new BusHideProgress());
        
        super.handle();
        if(error == null)
        {
            OrderSelection.get().clear();
            App.instance.bus().post(new BusDriverInfoChanged());
        }
    }
}

package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusGotStandsList;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.network.models.WS_TaxiStand;

/**
 * Сообщение «Получение списка стоянок»
 *
 * Запрашивает список стоянок и передаёт его в шину событий.
 */
public class WSStandsGet extends WSMessage
{
    @SerializedName("result") ArrayList<WS_TaxiStand> result;
    
    public static void request()
    {
        ServiceLocator.network().sendRequest(new WSStandsGet$Request());
    }
    
    /**
     * Progress is hidden first on every response. The stand list is posted only when error is
     * null.
     */
    @Override public void handle()
    {
        App.instance.bus().post(new BusHideProgress());
        
        super.handle();
        if(error == null)
            App.instance.bus().post(new BusGotStandsList(result));
    }
}

package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.network.models.geometry.WS_GeometryRequestResult;

/**
 * Сообщение «Запрос геометрии тарифа»
 *
 * Полученная геометрия передаётся в профиль водителя.
 */
public class WSTariffGetGeometry extends WSMessage
{
    @SerializedName("result") public List<WS_GeometryRequestResult> result;
   
    
    public static void request(long layerId)
    {
        ServiceLocator.network().sendRequest(new WSTariffGetGeometry$Request(layerId));
    }
    
    /**
     * No progress event is posted here. Geometry reaches the profile only when error is null.
     */
    @Override public void handle()
    {
        super.handle();
        
        //если ошибок нет
        if(error == null)
        {
            // передаём полученную геометрию в профиль водителя
            ServiceLocator.driverProfile().geometry.apply(result);

        }
        
    }
}

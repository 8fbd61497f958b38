package ru.aldera.hivetaxidriverapp.network.methods;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverPlansActivated;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;
import ru.aldera.hivetaxidriverapp.network.WSMessage;
import ru.aldera.hivetaxidriverapp.network.models.WS_ActivationInfo;

/**
 * Извещает об активации плана водителя.
 */
public class WSMethodDriverPlansActivated extends WSMessage
{
   
    
    @SerializedName("params") WS_ActivationInfo result;
    
    /**
     * Progress is hidden after super.handle even on error. The profile and the bus are updated
     * only on success.
     */
    @Override public void handle()
    {
        super.handle();

        App.instance.bus().post(new BusHideProgress());
        
        if(error == null)
        {
            ServiceLocator.driverProfile().activationInfo = result;
            App.instance.bus().post(new BusDriverPlansActivated(result));
        }
    }
}

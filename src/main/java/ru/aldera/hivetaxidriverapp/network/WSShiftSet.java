package ru.aldera.hivetaxidriverapp.network;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusHideProgress;

/**
 * Сообщение «Смена статуса»
 * 
 * Позволяет изменить статус водителя в рамках смены.
 */
public class WSShiftSet extends WSMessage
{
    /**
     * Only these ids are defined. Other values are not listed here.
     */
    public static final int SS_WORK  = 1; // Водитель на работе
    public static final int SS_IDLE  = 2; // Водитель отлучился
    public static final int SS_PROBLEMS = 3;
    public static final int SS_DINER=5;
    
    //метод  изменения статуса
    public static void request(int statusId)
    {
        ServiceLocator.network().sendRequest(new WSShiftSet$Request(statusId));
    }
    
    //обработчик сообщения
    @Override public void handle()
    {
        // Прячет диалог ожидания ответа сервера
        App.instance.bus().post(new BusHideProgress());
        
        // The new status comes through WSMethodOnShiftStatusSet and is not applied here.
        super.handle();
    }
}

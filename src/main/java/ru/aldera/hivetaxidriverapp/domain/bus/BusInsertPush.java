/*
 * Event carrying one PushItem, stored as given, and the field cannot be reassigned.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.ui.push.PushItem;

public final class BusInsertPush {
    public final PushItem modelObjPushNews;

    public BusInsertPush(PushItem modelObjPushNews) {
        this.modelObjPushNews = modelObjPushNews;
    }
}

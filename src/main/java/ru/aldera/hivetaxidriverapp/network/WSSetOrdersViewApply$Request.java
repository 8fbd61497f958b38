/*
 * An Order.view.apply request whose params are built for the given view name; the reply goes to
 * WSSetOrdersViewApply.handle.
 */
package ru.aldera.hivetaxidriverapp.network;

public final class WSSetOrdersViewApply$Request extends WSRequest
{

    public WSSetOrdersViewApply$Request(String name)
    {
        super("Order.view.apply");
        this.params = new WSSetOrdersViewApply$Request$OrdersViewApply(name);
    }

    @Override public Class getHandlerClass()
    {
        return WSSetOrdersViewApply.class;
    }
}

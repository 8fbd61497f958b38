/*
 * Any implementing component can open order finish through this default method.
 */
package finish

import app.orderfinish.InteractorComponent
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * A component that can open the order finish screen; the builder comes from the app component
 * (the same builder app.orderfinish.BuilderHolder hands out).
 */
interface OrderFinishBuilderProvider {
    /**
     * Asks the app component anew on each call; throws if App.instance is null.
     */
    fun orderFinishBuilder(): InteractorComponent.Builder =
        (App.instance!!.getComponent() as DaggerAppComponent).orderFinishBuilder()
}

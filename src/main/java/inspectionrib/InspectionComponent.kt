/*
 * Creates the inspection screen's view model when the component is built and passes the component
 * itself to it, so the same object serves as dialog parent and as source of the photo-screen
 * builders.
 */
package inspectionrib

import app.inspection.photo.ComponentBuilderProvider
import app.ui.ComponentHolder
import di.DaggerAppComponent
import dialog.DialogParentComponent
import ru.aldera.hivetaxidriverapp.App

/**
 * The inspection screen's component: its view model gets the status, car and idle flag from the
 * builder and the REST access and login from the app component. It also builds the screen's
 * dialogs (DialogParentComponent) and the photo screens (ComponentBuilderProvider).
 */
class InspectionComponent private constructor(
    status: Byte,
    carId: Long,
    idle: Boolean
) : ComponentHolder<InspectionViewModel>, DialogParentComponent, ComponentBuilderProvider {

    /**
     * Built once, at construction, from the app-wide component, which must already exist at that
     * point.
     */
    override val screen: InspectionViewModel = (App.instance!!.getComponent() as DaggerAppComponent).let {
        InspectionViewModel(status, carId, idle, it.coreApi(), it.userSession(), this)
    }

    class Builder {
        private var status: Byte? = null
        private var carId: Long? = null
        private var idle = false

        fun status(status: Byte) = apply { this.status = status }

        fun carId(carId: Long) = apply { this.carId = carId }

        fun idle(idle: Boolean) = apply { this.idle = idle }

        /**
         * status and carId are required and build throws IllegalStateException without them; idle
         * defaults to false.
         */
        fun build() = InspectionComponent(
            checkNotNull(status) { "status is not set" },
            checkNotNull(carId) { "carId is not set" },
            idle
        )
    }
}

/*
 * Creates one InspectionPhotoInteractor per component through InspectionPhotoFactory. It passes
 * the request code and callback from the Builder and the app context behind Providers. build
 * requires both values and throws IllegalStateException naming the missing one.
 */
package app.inspection.photo

import di.DaggerAppComponent
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App

/**
 * The inspection photo screen's component: its interactor is made by InspectionPhotoFactory for
 * one photo (request code) and reports the saved file to the callback.
 */
class InspectionPhotoComponentImpl private constructor(
    requestCode: Byte,
    callback: InspectionPhotoInteractor.InteractorCallback
) : InspectionPhotoComponent {

    /**
     * Made when the component is constructed; the app context is read only when the factory calls
     * that Provider.
     */
    override val screen: InspectionPhotoInteractor = InspectionPhotoFactory(
        InspectionPhotoModule(),
        Provider { requestCode },
        Provider { callback },
        Provider { (App.instance!!.getComponent() as DaggerAppComponent).context }
    ).get()

    class Builder : InspectionPhotoComponent.Builder {
        // Nullable so that any Byte, including 0, counts as set.
        private var requestCode: Byte? = null
        private var callback: InspectionPhotoInteractor.InteractorCallback? = null

        override fun setRequestCode(code: Byte) = apply { requestCode = code }

        override fun setCallback(callback: InspectionPhotoInteractor.InteractorCallback) = apply { this.callback = callback }

        override fun build(): InspectionPhotoComponent = InspectionPhotoComponentImpl(
            checkNotNull(requestCode) { "requestCode is not set" },
            checkNotNull(callback) { "callback is not set" }
        )
    }
}

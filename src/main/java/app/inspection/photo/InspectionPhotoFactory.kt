/*
 * Dagger Factory that builds an InspectionPhotoInteractor: each get() reads the request code,
 * callback and context from their providers and wraps a PhotoFileSaver in a lazy delegate, so the
 * saver is only constructed when the interactor first uses it. The module is stored but never
 * read.
 */
package app.inspection.photo

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

class InspectionPhotoFactory(
    private val module: InspectionPhotoModule,
    private val requestCodeProvider: Provider<Byte>,
    private val callbackProvider: Provider<InspectionPhotoInteractor.InteractorCallback>,
    private val contextProvider: Provider<Context>
) : Factory<InspectionPhotoInteractor> {

    override fun get(): InspectionPhotoInteractor {
        val requestCode = requestCodeProvider.get()
        val callback = callbackProvider.get()
        val context = contextProvider.get()
        val fileSaver = lazy { PhotoFileSaver(context) }
        return InspectionPhotoInteractor(
            requestCode,
            fileSaver,
            callback
        )
    }
}

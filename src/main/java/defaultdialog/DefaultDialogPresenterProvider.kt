/*
 * A factory that builds a new dialog interactor on each get call, taking the model from the
 * injected provider at that moment.
 */
package defaultdialog

import dagger.internal.Factory
import javax.inject.Provider
import dialog.DefaultDialogModel

class DefaultDialogPresenterProvider(
    private val module: DefaultDialogModule,
    private val modelProvider: Provider<DefaultDialogModel>
) : Factory<DefaultDialogInteractor> {

    override fun get(): DefaultDialogInteractor {
        return DefaultDialogInteractor(
            modelProvider.get()
        )
    }
}

/*
 * A factory that builds a new LorneRa interactor on each get call. It takes the API, address
 * callback, type and location from their providers at that moment; the module is only held.
 */
package lornera

import dagger.internal.Factory
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi
import geo.Location2

class LorneRaPresenterProvider(
    private val module: LorneRaModule,
    private val apiProvider: Provider<PrinonoApi>,
    private val callbackProvider: Provider<LorneRaInteractor.AddressCallback>,
    private val typeProvider: Provider<Byte>,
    private val locationProvider: Provider<Location2>
) : Factory<LorneRaInteractor> {

    /**
     * The providers are read on every call, so interactors built at different times may get
     * different inputs.
     */
    override fun get(): LorneRaInteractor {
        return LorneRaInteractor(
            apiProvider.get(),
            callbackProvider.get(),
            typeProvider.get(),
            locationProvider.get()
        )
    }

    companion object {
        /**
         * Wraps the given module and providers in a new factory without reading any of them.
         */
        fun create(
            module: LorneRaModule,
            apiProvider: Provider<PrinonoApi>,
            callbackProvider: Provider<LorneRaInteractor.AddressCallback>,
            typeProvider: Provider<Byte>,
            locationProvider: Provider<Location2>
        ): LorneRaPresenterProvider {
            return LorneRaPresenterProvider(module, apiProvider, callbackProvider, typeProvider, locationProvider)
        }
    }
}

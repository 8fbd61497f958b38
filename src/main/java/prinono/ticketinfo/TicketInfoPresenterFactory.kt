/*
 * Provides TicketInfoInteractor instances. Each get reads every injected value from its provider
 * at that moment, not when the factory is built. The six provider values are passed positionally
 * in the interactor's constructor order.
 */
package prinono.ticketinfo

import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.common.AppPreferences
import ru.aldera.hivetaxidriverapp.data.network.rest.prinono.PrinonoApi

class TicketInfoPresenterFactory(
    private val component: TicketInfoModule,
    private val typeProvider: Provider<Byte>,
    private val ticketIdProvider: Provider<Long>,
    private val clientIdProvider: Provider<Long?>,
    private val listenerProvider: Provider<TicketInfoInteractor.ResultListener?>,
    private val apiProvider: Provider<PrinonoApi>,
    private val configProvider: Provider<AppPreferences>) :
        Provider<TicketInfoInteractor> {


    /**
     * Each call builds a new interactor; the order must stay type, ticket id, client id, listener,
     * api and preferences to match the constructor.
     */
    override fun get(): TicketInfoInteractor {
        return TicketInfoInteractor(
            typeProvider.get(),
            ticketIdProvider.get(),
            clientIdProvider.get(),
            listenerProvider.get(),
            apiProvider.get(),
            configProvider.get()
        )
    }

    /**
     * create only forwards its arguments to the constructor in the same order, giving callers a
     * static way to build the factory.
     */
    companion object{
        fun create(
            component: TicketInfoModule,
            typeProvider: Provider<Byte>,
            ticketIdProvider: Provider<Long>,
            clientIdProvider: Provider<Long?>,
            listenerProvider: Provider<TicketInfoInteractor.ResultListener?>,
            apiProvider: Provider<PrinonoApi>,
            configProvider: Provider<AppPreferences>
        ) = TicketInfoPresenterFactory(
            component,
            typeProvider,
            ticketIdProvider,
            clientIdProvider,
            listenerProvider,
            apiProvider,
            configProvider
        )
    }

}

package app.orderfinish.di

import carselection.CarsBuilderProvider
import chat.ChatBuilderProvider
import app.ui.ComponentHolder

/**
 * The home screen's component: holds the home presenter and acts as the builder provider for the
 * child screens the home screen opens, so those screens are built from this component. Child
 * screens not in the build yet are joined here with their builder providers (see HomeRouter).
 */
interface OrderFinishComponent : ComponentHolder<OrderFinishPresenter>, ChatBuilderProvider, CarsBuilderProvider {
    interface Builder {
        fun build(): OrderFinishComponent
    }
}

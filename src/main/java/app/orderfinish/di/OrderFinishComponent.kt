package app.orderfinish.di

import carselection.CarsBuilderProvider
import chat.ChatBuilderProvider
import app.ui.ComponentHolder

/**
 * The home screen's component: holds the home presenter and acts as the builder provider for the
 * chat and car screens; HomeRouter builds the other screens the home screen opens.
 */
interface OrderFinishComponent : ComponentHolder<OrderFinishPresenter>, ChatBuilderProvider, CarsBuilderProvider {
    interface Builder {
        fun build(): OrderFinishComponent
    }
}

package app.orderfinish.di

import balance.BalanceBuilderProvider
import carselection.CarsBuilderProvider
import chat.ChatBuilderProvider
import delete.DeleteBuilderProvider
import history.HistoryBuilderProvider
import map.MapBuilderProvider
import news.NewsBuilderProvider
import orders.OrdersBuilderProvider
import parking.ParkingBuilderProvider
import profile.ProfileBuilderProvider
import returntrip.ReturnTripBuilderProvider
import app.ui.ComponentHolder
import settings.SettingsBuilderProvider
import shift.ShiftBuilderProvider
import support.SupportBuilderProvider
import tariffs.TariffsBuilderProvider

/**
 * Holds the order-finish presenter and acts as the builder provider for every child screen listed
 * here, so those screens are built from this component.
 */
interface OrderFinishComponent : ComponentHolder<OrderFinishPresenter>, ChatBuilderProvider, NewsBuilderProvider, ProfileBuilderProvider, ReturnTripBuilderProvider, ShiftBuilderProvider, CarsBuilderProvider, options.BuilderProvider, DeleteBuilderProvider, component.BuilderProvider, SettingsBuilderProvider, BalanceBuilderProvider, OrdersBuilderProvider, MapBuilderProvider, TariffsBuilderProvider, HistoryBuilderProvider, ParkingBuilderProvider, SupportBuilderProvider {
    interface Builder {
        fun build(): OrderFinishComponent
    }
}

/*
 * Collects an optional start date and a required callback in a builder, then builds a component
 * holding a DatePickerInteractor made from them.
 */
package datepicker

import app.ui.ComponentHolder
import org.joda.time.LocalDate

/** The date picker's component; its builder takes the starting date and the callback. */
interface DatePickerComponent : ComponentHolder<DatePickerInteractor> {
    interface Builder {
        fun date(date: LocalDate?): Builder
        fun callback(callback: DatePickerInteractor.DatePickerCallback): Builder
        fun build(): DatePickerComponent
    }
}

class DatePickerComponentImpl private constructor(override val screen: DatePickerInteractor) : DatePickerComponent {
    class Builder : DatePickerComponent.Builder {
        private var date: LocalDate? = null
        private var callback: DatePickerInteractor.DatePickerCallback? = null
        /**
         * The setters return the same builder through apply, so calls chain and a repeated call
         * replaces the earlier value.
         */
        override fun date(date: LocalDate?) = apply { this.date = date }
        override fun callback(callback: DatePickerInteractor.DatePickerCallback) = apply { this.callback = callback }
        /**
         * checkNotNull throws IllegalStateException when the callback was never set; a null or
         * missing date passes through to the interactor.
         */
        override fun build(): DatePickerComponent = DatePickerComponentImpl(DatePickerInteractor(date, checkNotNull(callback)))
    }
}

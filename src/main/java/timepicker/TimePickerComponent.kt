/*
 * Assembles the time picker. The builder collects an optional title, an optional starting time and
 * a required callback. build wraps a new TimePickerInteractor in the component, which exposes it
 * as screen.
 */
package timepicker

import app.ui.ComponentHolder
import org.joda.time.LocalTime

/** The time picker's component; its builder takes the title, the starting time and the callback. */
interface TimePickerComponent : ComponentHolder<TimePickerInteractor> {
    interface Builder {
        fun title(title: String?): Builder
        fun time(time: LocalTime?): Builder
        fun callback(callback: TimePickerInteractor.TimePickerCallback): Builder
        fun build(): TimePickerComponent
    }
}

class TimePickerComponentImpl private constructor(override val screen: TimePickerInteractor) : TimePickerComponent {
    class Builder : TimePickerComponent.Builder {
        private var title: String? = null
        private var time: LocalTime? = null
        private var callback: TimePickerInteractor.TimePickerCallback? = null
        override fun title(title: String?) = apply { this.title = title }
        override fun time(time: LocalTime?) = apply { this.time = time }
        override fun callback(callback: TimePickerInteractor.TimePickerCallback) = apply { this.callback = callback }
        /**
         * checkNotNull makes build throw IllegalStateException when callback was never called. A
         * null title or time is passed on unchanged, and the interactor falls back to the current
         * time.
         */
        override fun build(): TimePickerComponent = TimePickerComponentImpl(TimePickerInteractor(title, time, checkNotNull(callback)))
    }
}

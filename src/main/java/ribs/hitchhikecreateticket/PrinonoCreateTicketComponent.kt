/*
 * Declares the create-ticket form's component and how it is made: the Builder collects an optional
 * prefill and listener, and build wires them with the Prinono API, app preferences and location
 * monitor into a fresh interactor held by a private Impl.
 */
package ribs.hitchhikecreateticket

import app.ui.ComponentHolder
import datepicker.DatePickerBuilder
import editdialog.EditDialogBuilder
import hitchhikecars.PrinonoCarsBuilder
import hitchhiketagsrib.PrinonoTicketTagsBuilder
import lornera.LorneRaBuilderProvider
import timepicker.TimePickerBuilder
import tickets.PrinonoApiSource

/** The create-ticket form's component; the pickers and dialogs it opens are built from here. */
interface PrinonoCreateTicketComponent : ComponentHolder<PrinonoCreateTicketInteractor>,
    LorneRaBuilderProvider, DatePickerBuilder, TimePickerBuilder, EditDialogBuilder, PrinonoCarsBuilder, PrinonoTicketTagsBuilder {

    /** Takes the form's prefill (a repeated ticket, or the list's filter) and who hears of the created ticket. */
    class Builder {
        private var formData: PrinonoCreateTicketInteractor.TicketFormData? = null
        private var listener: PrinonoCreateTicketInteractor.ValueChangeListener? = null

        fun setFormData(formData: PrinonoCreateTicketInteractor.TicketFormData?) = apply { this.formData = formData }
        fun setListener(listener: PrinonoCreateTicketInteractor.ValueChangeListener?) = apply { this.listener = listener }
        /**
         * Every build creates a new interactor; formData and listener may both be null, and
         * PrinonoApiSource.app() is read once for both the preferences and the location monitor.
         */
        fun build(): PrinonoCreateTicketComponent = Impl(PrinonoApiSource.app().let {
            PrinonoCreateTicketInteractor(formData, listener, PrinonoApiSource.api(), it.appPreferences(), it.locationMonitor())
        })
    }
}

/**
 * Supplies only screen, so every other member of the inherited builder interfaces must come from
 * those interfaces themselves.
 */
private class Impl(override val screen: PrinonoCreateTicketInteractor) : PrinonoCreateTicketComponent

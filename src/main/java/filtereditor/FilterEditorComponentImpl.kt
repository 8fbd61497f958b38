/*
 * The Builder collects the enabled flag, the template and the save listener. build() hands them to
 * the private constructor, where the screen is created at once, so every value must be set before
 * build.
 */
package filtereditor

import di.DaggerAppComponent
import filters.FilterSettings.FilterTemplate
import javax.inject.Provider
import ru.aldera.hivetaxidriverapp.App

/**
 * The filter editor's component: holds the interactor built through FilterEditorInteractorFactory
 * from what the opener set (new or existing template, the template, who gets the saved one) and
 * the session configuration; the edit and single-choice dialogs are built from it.
 */
class FilterEditorComponentImpl private constructor(
    enabled: Boolean,
    template: FilterTemplate,
    callback: FilterEditorInteractor.SaveListener
) : FilterEditorComponent {

    /**
     * Runs during construction. App.instance!! throws if the app is not up, and the cast requires
     * a DaggerAppComponent. Each Provider returns a fixed value, except the preferences one, which
     * asks the app component each time it is used.
     */
    override val screen: FilterEditorInteractor = (App.instance!!.getComponent() as DaggerAppComponent).let { app ->
        FilterEditorInteractorFactory.create(
            FilterEditorModule(),
            Provider { enabled },
            Provider { template },
            Provider { callback },
            Provider { app.appPreferences() }
        ).get()
    }

    class Builder : FilterEditorComponent.ComponentBuilder {
        /**
         * Stays false when setEnabled is never called.
         */
        private var enabled = false
        private var template: FilterTemplate? = null
        private var callback: FilterEditorInteractor.SaveListener? = null

        override fun setEnabled(enable: Boolean) = apply { enabled = enable }

        override fun setTemplate(template: FilterTemplate) = apply { this.template = template }

        override fun setCallback(callback: FilterEditorInteractor.SaveListener) = apply { this.callback = callback }

        /**
         * template and callback are required: a missing one throws IllegalStateException with the
         * message shown, before any interactor exists.
         */
        override fun build(): FilterEditorComponent = FilterEditorComponentImpl(
            enabled,
            checkNotNull(template) { "template must be set before build" },
            checkNotNull(callback) { "callback must be set before build" }
        )
    }
}

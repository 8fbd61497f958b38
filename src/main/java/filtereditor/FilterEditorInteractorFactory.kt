/*
 * Builds a fresh FilterEditorInteractor on every get() call, reading the enabled flag, template,
 * save listener and preferences from their providers in that order and passing them to the
 * constructor. The static create function only wraps the constructor, so providers are resolved at
 * get() time rather than at creation.
 */
package filtereditor

import dagger.internal.Factory
import filters.FilterSettings.FilterTemplate
import java.util.Objects
import javax.inject.Provider
import preferences.AppPreferences

class FilterEditorInteractorFactory(
    private val module: FilterEditorModule,
    private val enabledProvider: Provider<Boolean>,
    private val templateProvider: Provider<FilterTemplate>,
    private val callbackProvider: Provider<FilterEditorInteractor.SaveListener>,
    private val configProvider: Provider<AppPreferences>
) : Factory<FilterEditorInteractor> {
    override fun get(): FilterEditorInteractor {
        // The !! makes a null from the enabled provider throw NullPointerException here, before
        // any other provider is read.
        val enabled = enabledProvider.get()!!
        val template = templateProvider.get()
        val callback = callbackProvider.get()
        val config = configProvider.get()
        Objects.requireNonNull(module)
        return FilterEditorInteractor(
            enabled,
            template,
            callback,
            config
        )
    }

    companion object {
        @JvmStatic
        fun create(
            module: FilterEditorModule,
            enabledProvider: Provider<Boolean>,
            templateProvider: Provider<FilterTemplate>,
            callbackProvider: Provider<FilterEditorInteractor.SaveListener>,
            configProvider: Provider<AppPreferences>
        ): FilterEditorInteractorFactory {
            return FilterEditorInteractorFactory(
                module,
                enabledProvider,
                templateProvider,
                callbackProvider,
                configProvider
            )
        }
    }
}

/*
 * Contract the options view uses to read options, watch change streams, toggle and navigate back.
 */
package app.options

import app.model.CarOption
import app.ui.SettingsStore
import kotlinx.coroutines.flow.Flow

interface OptionsPresenter: SettingsStore {
    fun getOptions(): List<CarOption>
    fun getSelectedIds(): Flow<Long?>
    fun getUpdates(): Flow<Any?>
    fun toggleOption(id: Long)
    fun goBack()
}

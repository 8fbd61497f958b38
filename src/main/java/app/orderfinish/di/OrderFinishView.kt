/*
 * Declares what a BaseView for this screen has to provide. Streamed state comes through
 * Flow-returning observe methods, alongside one-shot commands (show, hide, close, enable) and
 * boolean queries the presenter can call at any time.
 */
package app.orderfinish.di

import kotlinx.coroutines.flow.Flow
import model.ByTheWayState
import model.ConnectionState
import model.DriverInfo
import model.RouteInfo
import model.StandInfo
import model.Tariff
import rib.BaseView

interface OrderFinishView : BaseView {
    fun observeCashEnabled(): Flow<Boolean>
    fun observeTotalCost(): Flow<ByTheWayState>
    fun observeBonuses(): Flow<RouteInfo>
    /**
     * Hint, total text and title are nullable Flows, so a null emission must be handled by any
     * collector.
     */
    fun observeHint(): Flow<String?>
    fun observeTotalText(): Flow<String?>
    fun observeLoading(): Flow<Boolean>
    fun observeWarnings(): Flow<ConnectionState>
    fun observeButtonEnabled(): Flow<Boolean>
    fun observeStatus(): Flow<Tariff>
    fun observeErrors(): Flow<DriverInfo>
    fun observeSummary(): Flow<StandInfo>
    fun observeTitle(): Flow<String?>
    fun dismiss()
    fun close()
    fun showCostDialog()
    fun hideBonuses()
    fun isCashEnabled(): Boolean
    fun refresh()
    fun disableConfirm()
    fun isValid(): Boolean
    fun openMap()
    fun retry()
    fun isRequired(): Boolean
    fun showNotification()
    fun showHint()
    fun showError()
    fun hasBonuses(): Boolean
    fun showProgress()
    fun finish()
    fun onBackPressed()
    fun enableConfirm()
    fun clearInput()
    fun hideLoader()
    fun showKeyboard()
    /**
     * Accepts a null cost but must always return a non-null String.
     */
    fun formatCost(cost: String?): String
    fun showSuccess()
    fun onBackClicked()
}

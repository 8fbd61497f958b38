package app.orderfinish.di

import kotlinx.coroutines.flow.Flow
import rib.BaseView
import screenstate.BonusesState
import screenstate.ErrorState
import screenstate.StatusState
import screenstate.SummaryState
import screenstate.TotalCostState
import screenstate.WarningsState

/**
 * Contract the presenter drives. The observe* methods stream screen state to the UI, and the
 * remaining calls are one-shot commands or queries.
 */
interface OrderFinishView : BaseView {
    fun observeCashEnabled(): Flow<Boolean>
    fun observeTotalCost(): Flow<TotalCostState>
    fun observeBonuses(): Flow<BonusesState>
    fun observeHint(): Flow<String>
    fun observeTotalText(): Flow<String>
    fun observeLoading(): Flow<Boolean>
    fun observeWarnings(): Flow<WarningsState>
    fun observeButtonEnabled(): Flow<Boolean>
    fun observeStatus(): Flow<StatusState>
    fun observeErrors(): Flow<ErrorState>
    fun observeSummary(): Flow<SummaryState>
    fun observeTitle(): Flow<String>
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
     * The cost may be null, so implementations must handle a missing value.
     */
    fun formatCost(cost: String?): String
    fun showSuccess()
}

/*
 * Loads money operations for the selected filter, formats each for display, and expands a chosen
 * item with details fetched on demand. setFilter cancels both jobs, clears the list and reloads.
 * loadReports requests more operations, passing the last item's id, appends them and emits on
 * refreshFlow. loadOperationDetails toggles or fills one item and emits its position on
 * replaceFlow. onCreateView registers on the bus and starts the first load, and cancelScope
 * unregisters before the base class cancels the scope.
 */
package transactions

import app.ui.BaseScreen
import format.CurrencyFormatter
import model.FilterType
import model.OperationItem
import preferences.AppPreferences
import org.joda.time.LocalDateTime
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.data.network.rest.money.MoneyApi
import ru.aldera.hivetaxidriverapp.data.network.rest.money.models.Operation
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.transactions.TransactionsRouter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class TransactionsInteractor(
    private val moneyApi: MoneyApi,
    private val currencyInfo: AppPreferences,
    private val bus: HiveBus,
) : BaseScreen(),
    TransactionsContract {

    /**
     * Each job guards its method against re-entry, because a call made while its job is active
     * returns at once.
     */
    private var reportsJob: Job? = null
    private var operationJob: Job? = null

    /**
     * getItems returns this list directly, so later appends and replacements are visible without a
     * copy. Its last id is sent with the next request.
     */
    private val items = mutableListOf<OperationItem>()
    /**
     * The unlimited extra buffer lets tryEmit in setFilter succeed without suspending. Emissions
     * carry no data and only signal observers to reread the list.
     */
    private val refreshFlow = MutableSharedFlow<Any>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * Carries the index of a single replaced item.
     */
    private val replaceFlow = MutableSharedFlow<Int>(extraBufferCapacity = Int.MAX_VALUE)

    /**
     * Starts at ALL, and the ordinal of the current value selects the request code in loadReports.
     */
    private val filterFlow = MutableStateFlow(FilterType.ALL)

    override fun onCreateView() {
        bus.register(this)
        loadReports()
    }

    /**
     * Cancelling first stops the old jobs from adding stale results to the cleared list, and it
     * also makes isActive false so the guard in loadReports lets the new load start.
     */
    override fun setFilter(filterType: FilterType) {
        reportsJob?.cancel()
        operationJob?.cancel()
        filterFlow.value = filterType
        items.clear()
        refreshFlow.tryEmit(Any())
        loadReports()
    }

    override fun loadReports() {
        if (reportsJob?.isActive == true) return
        reportsJob = scope.launch {
            // request code for the selected filter
            val type = when (filterFlow.value.ordinal) {
                0 -> 1
                1 -> 2
                2 -> 3
                else -> throw NoWhenBranchMatchedException()
            }
            val operations = withContext(Dispatchers.IO) {
                try {
                    // Passes the id of the last loaded item, or null when the list is empty.
                    moneyApi.getPayments(type, 15, items.lastOrNull()?.id).operations
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Other failures are logged and shown through the router. The null result
                    // makes the outer elvis end the coroutine without touching the list.
                    getRouter<TransactionsRouter>().showLoadError()
                    return@withContext null
                }
            } ?: return@launch
            val mapped = operations.map { op -> op.toTransactionItem() }
            withContext(Dispatchers.Main) {
                items.addAll(mapped)
                refreshFlow.emit(Any())
            }
        }
    }

    override fun observeRefresh(): Flow<Any> = refreshFlow

    override fun navigateBack() {
        Navigation.pop(router)
    }

    /**
     * The cost is rounded HALF_UP to two decimals and formatted. A one-digit fraction gets a
     * trailing zero, then a space and the currency symbol are added, and a plus is added if the
     * cost is positive. With symbol S, "12,5" becomes "+12,50 S".
     */
    private fun Operation.toTransactionItem(): OperationItem {
        val costItem: BigDecimal = operationCost
        val symbol = currencyInfo.currencySymbol
        var costFormatted = CurrencyFormatter.create(costItem)
            .format(costItem.setScale(2, RoundingMode.HALF_UP))

        val costBuilder = StringBuilder(costFormatted)
        // The length check keeps arr.size - 2 from going negative.
        if (costFormatted.length > 1) {
            val arr = costFormatted.toCharArray()
            if (arr[arr.size - 2] == ',' || arr[arr.size - 2] == '.') {
                costBuilder.append("0")
            }
        }
        if (symbol != null) {
            costBuilder.append(" $symbol")
        }
        costFormatted = costBuilder.toString()

        // Only strictly positive costs get a plus, so zero stays unsigned.
        if (operationCost > BigDecimal.ZERO) {
            costFormatted = "+$costFormatted"
        }

        // Joda parses dateTime as an ISO local date-time and reformats it, so "05 Mar 14:30"
        // becomes "5 Mar 14:30" below.
        var dateFormatted = LocalDateTime.parse(dateTime).toString(
            "dd MMM HH:mm",
        )
        // drop the leading zero of the day
        dateFormatted = dateFormatted.removePrefix("0")
        // The detail fields start null and collapsed, and loadOperationDetails fills them on the
        // first expand.
        return OperationItem(
            id = operationId,
            amount = costFormatted,
            date = dateFormatted,
            paymentType = null,
            submission = null,
            comment = null,
            isExpanded = false,
        )
    }

    /**
     * These return the mutable flows themselves, so callers can emit into them.
     */
    fun getFilterFlow(): MutableStateFlow<FilterType> {
        return filterFlow
    }

    fun getRefreshFlow(): MutableSharedFlow<Any> {
        return refreshFlow
    }

    fun getReplaceFlow(): MutableSharedFlow<Int> {
        return replaceFlow
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    /**
     * Writes the item only if slot pos still holds the same id, so a list cleared or reloaded in
     * the meantime is left alone. An out-of-range pos counts as a mismatch.
     */
    private suspend fun replaceItem(item: OperationItem, pos: Int) {
        withContext(Dispatchers.Main) {
            val check = try {
                items[pos]
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
                null
            }
            if (check?.id != item.id) return@withContext
            items[pos] = item
            replaceFlow.emit(pos)
        }
    }

    override fun getItems(): List<OperationItem> {
        return items
    }

    override fun observeReplacements(): Flow<Int> = replaceFlow

    /**
     * Collapses an expanded item, re-expands one whose details are already present, or otherwise
     * fetches the details.
     */
    override fun loadOperationDetails(id: Long) {
        if (operationJob?.isActive == true) return
        operationJob = scope.launch {
            // An unknown id gives -1, which getOrNull turns into null, ending the coroutine.
            val pos = items.indexOfFirst { it.id == id }
            if (id <= -1) return@launch
            val item = items.getOrNull(pos) ?: return@launch
            if (item.isExpanded) {
                replaceItem(item.copy(isExpanded = false), pos)
                return@launch
            }
            // A non-null paymentType means the details were already fetched, so no second request
            // is made.
            if (item.paymentType != null) {
                replaceItem(item.copy(isExpanded = true), pos)
                return@launch
            }
            val details = withContext(Dispatchers.IO) {
                try {
                    moneyApi.getPaymentDetails(id)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                    getRouter<TransactionsRouter>().showLoadError()
                    return@withContext null
                }
            } ?: return@launch
            // pos was captured before the fetch, and replaceItem rechecks the id at that slot.
            replaceItem(
                item.copy(
                    paymentType = details.operationPaymentTypeName,
                    submission = details.operationPaymentSubmission,
                    comment = details.operationPaymentComment,
                    isExpanded = true,
                ),
                pos,
            )
        }
    }
}

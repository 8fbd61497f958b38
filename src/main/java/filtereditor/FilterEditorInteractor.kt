/*
 * Holds an editable FilterTemplate in a MutableStateFlow and maps every change into a
 * FilterViewState for display. Toggles replace the template with a copy that has one flag flipped.
 * The name, radius and cost dialogs are pushed as EditDialogRouters, and their input callbacks
 * reach setTemplateName, setRadius or setMinimalCost through the editor router's screen. onSave
 * refuses a template with all three options off; otherwise it hands the template to the
 * SaveListener and closes the editor. Later template changes reach viewState only after
 * onCreateView starts collecting in scope, and a session config bus event closes the editor.
 */
package filtereditor

import android.text.InputFilter
import android.text.InputType
import app.ui.BaseScreen
import com.squareup.otto.Subscribe
import editdialog.EditDialogConfig
import editdialog.EditDialogParentComponent
import filters.FilterSettings.FilterTemplate
import filterstate.FilterViewState
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import preferences.AppPreferences
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateSessionConfig
import ru.aldera.hivetaxidriverapp.ribs.editdialog.EditDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.filtereditor.FilterEditorRouter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

class FilterEditorInteractor(
    private val isEnabled: Boolean,
    template: FilterTemplate,
    private val listener: SaveListener,
    private val config: AppPreferences
) : BaseScreen(), FilterEditorInteractorContract {
    /**
     * Every setter and toggle writes a new copy here instead of mutating, since the StateFlow
     * notices changes only through a newly assigned value.
     */
    private val template = MutableStateFlow(template)
    /**
     * Seeded so viewState has a value before onCreateView; here template is the constructor
     * parameter, because toViewState applies to FilterTemplate and not to the flow.
     */
    private val _viewState: MutableStateFlow<FilterViewState> = MutableStateFlow(template.toViewState())
    override val viewState get() = _viewState

    override fun onCreateView() {
        // StateFlow emits its current value first, so viewState is rebuilt at once and then on
        // each distinct template write while scope stays active.
        template.onEach { _viewState.value = it.toViewState() }.launchIn(scope)
    }

    override fun toggleOptionOne() {
        template.value = template.value.let { it.copy(optionOne = !it.optionOne) }
    }

    override fun toggleOptionTwo() {
        template.value = template.value.let { it.copy(optionTwo = !it.optionTwo) }
    }

    override fun toggleOptionThree() {
        template.value = template.value.let { it.copy(optionThree = !it.optionThree) }
    }

    override fun onCancel() {
        editorRouter.goBack()
    }

    override fun onSave() {
        with(template.value) {
            // At least one option must be on; with all three false a toast is shown and the editor
            // stays open without notifying the listener.
            if (!optionOne && !optionTwo && !optionThree) {
                Navigation.showToast(R.string.alert_error_cost_and_km, 1)
                return
            }
            // The listener receives the current template before the router closes the editor.
            listener.onTemplateSaved(this)
            editorRouter.closeAfterSave()
        }
    }

    override fun isEnabled() = isEnabled

    override fun openNameDialog() {
        val value = template.value.name
        val filterRouter = editorRouter
        val title = Navigation.getAppContext().getString(R.string.view_filters_edit_template_name)
        val dialogConfig = EditDialogConfig.create(
            title = title,
            value = value,
            callback = NameInputCallback(filterRouter)
        )
        // The cast throws ClassCastException unless the editor's component implements
        // EditDialogParentComponent, as FilterEditorComponent does.
        val component = (filterRouter.component as EditDialogParentComponent).editDialogBuilder()
            .config(dialogConfig)
            .build()
        val editRouter = EditDialogRouter(component)
        editRouter.setName("edit_template_name_dialog")
        // setRouter returns the screen, so onCreateView chains on it; both run before
        // Navigation.push shows the dialog.
        editRouter.screen.setRouter(editRouter).onCreateView()
        Navigation.push(editRouter, true)
    }

    override fun openRadiusDialog() {
        // Prefills with Double.toString, e.g. a radius of 5 shows as "5.0".
        val value = template.value.radius.toString()
        val filterRouter = editorRouter
        val title = Navigation.getAppContext().getString(R.string.view_filters_edit_template_receiver_radius)
        val dialogConfig = EditDialogConfig.create(
            title = title,
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
            value = value,
            filters = arrayOf<InputFilter>(RadiusInputFilter()),
            callback = RadiusInputCallback(filterRouter)
        )
        val component = (filterRouter.component as EditDialogParentComponent).editDialogBuilder()
            .config(dialogConfig)
            .build()
        val editRouter = EditDialogRouter(component)
        editRouter.setName("edit_template_distance_dialog")
        editRouter.screen.setRouter(editRouter).onCreateView()
        Navigation.push(editRouter, true)
    }

    override fun openCostDialog() {
        // Prefills with the Int cost, e.g. "150"; the decimal flag still permits "150.5", which
        // setMinimalCost rejects because toInt cannot parse it.
        val value = template.value.minimalCost.toString()
        val filterRouter = editorRouter
        val title = Navigation.getAppContext().getString(R.string.view_filters_edit_template_minimal_cost)
        val dialogConfig = EditDialogConfig.create(
            title = title,
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
            value = value,
            filters = arrayOf<InputFilter>(CostInputFilter()),
            callback = CostInputCallback(filterRouter)
        )
        val component = (filterRouter.component as EditDialogParentComponent).editDialogBuilder()
            .config(dialogConfig)
            .build()
        val editRouter = EditDialogRouter(component)
        editRouter.setName("edit_template_cost_dialog")
        editRouter.screen.setRouter(editRouter).onCreateView()
        Navigation.push(editRouter, true)
    }

    override fun openPaymentType() {
        // Any payment type other than "cash", including unknown strings, maps to index 1;
        // setPaymentType maps indexes back.
        editorRouter.showPaymentTypeDialog(if (template.value.paymentType != "cash") 1 else 0)
    }

    fun setTemplateName(name: String): Boolean {
        // Blank names such as "   " are refused with a toast and false, leaving the template
        // unchanged.
        if (name.isBlank()) {
            Navigation.showToast(R.string.view_filters_edit_template_error_name, 0)
            return false
        }
        template.value = template.value.copy(name = name)
        return true
    }

    fun setMinimalCost(cost: String): Boolean {
        return try {
            // toInt accepts a sign, so "-5" is stored; "", "12a" or values past Int.MAX_VALUE such
            // as "3000000000" throw and leave the template unchanged.
            template.value = template.value.copy(minimalCost = cost.toInt())
            true
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            Navigation.showToast(R.string.view_filters_edit_template_wrong_number, 0)
            false
        }
    }

    fun setRadius(radius: String): Boolean {
        return try {
            template.value = template.value.copy(radius = radius.toDouble())
            true
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            Navigation.showToast(R.string.view_filters_edit_template_wrong_number, 0)
            false
        }
    }

    fun setPaymentType(value: Int): Boolean {
        // Only 0 means "cash"; every other index, negatives included, becomes "cashless", and the
        // result is always true.
        template.value = template.value.copy(paymentType = if (value == 0) "cash" else "cashless")
        return true
    }

    /**
     * Otto delivers this only while the interactor is registered on the bus; the editor closes
     * without calling the listener.
     */
    @Subscribe
    fun onBusUpdateSessionConfig(@Suppress("UNUSED_PARAMETER") event: BusUpdateSessionConfig) {
        editorRouter.goBack()
    }

    /**
     * Options hidden by AppPreferences flags become null, and the payment type becomes a byte, 1
     * for anything but "cash".
     */
    private fun FilterTemplate.toViewState(): FilterViewState = FilterViewState(
        name,
        if (config.showOptionOne) optionOne else null,
        radius.toString(),
        if (config.showOptionThree) optionThree else null,
        BigDecimal(minimalCost.toString()).let { cost ->
            val currency = config.currency
            // The default NumberFormat drops zero fractions and groups digits, e.g. 1500 becomes
            // "1,500" in an English locale.
            val format = NumberFormat.getInstance(Locale.getDefault()).format(cost.setScale(2, RoundingMode.HALF_UP))
            val result = StringBuilder(format)
            // Pads a single fraction digit to two, e.g. "12,5" becomes "12,50"
            if (format.length > 1) {
                val chars = format.toCharArray()
                if (chars[chars.size - 2] == ',' || chars[chars.size - 2] == '.') result.append("0")
            }
            // A null currency leaves the number bare; otherwise it follows a space, e.g. "150"
            // with "$" gives "150 $".
            if (currency != null) result.append(" $currency")
            result.toString()
        },
        if (config.showOptionTwo) optionTwo else null,
        (if (paymentType != "cash") 1 else 0).toByte()
    )

    /**
     * Casts on each access, throwing ClassCastException if the attached router is not a
     * FilterEditorRouter.
     */
    private val editorRouter: FilterEditorRouter get() = (router as FilterEditorRouter)

    interface SaveListener {
        fun onTemplateSaved(template: FilterTemplate)
    }
}

/*
 * HomeView draws the driver's home screen, a card-button panel with a side drawer, and turns each
 * state stream from its view model into widget colours, texts and visibility. onCreate must run
 * first: it sets up the toolbar, registers this view as the single click listener for the cards
 * and drawer rows, fixes drawer rows whose visibility is set only once, and then subscribes twelve
 * flows. Each flow goes to its own companion update function, which rewrites only the widgets it
 * owns, so the updates do not depend on each other's order. The one piece of state they share is
 * isFirstUpdate, which only the shift-switch update reads and clears. Clicks go back out through
 * onClick, which maps each view id to one view-model call.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import databinding.HomeBinding
import lifecycle.FlowObserver
import model.ByTheWayState
import model.ConnectionState
import model.DriverInfo
import model.RouteInfo
import model.StandInfo
import model.Tariff
import app.orderfinish.di.OrderFinishView
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.UiHelper
import utils.gone
import utils.show

/**
 * The class has only a (binding, viewModel, context) constructor and no (Context, AttributeSet)
 * one, so it cannot be inflated from XML; the annotation silences the lint warning about that.
 */
@SuppressLint("ViewConstructor")
class HomeView(
    binding: HomeBinding,
    viewModel: OrderFinishView,
    context: Context
) : BaseFrameLayout<HomeBinding, OrderFinishView>(binding, viewModel, context), View.OnClickListener {

    /**
     * The update functions take the HomeView as an explicit parameter, so each maps one state
     * object onto widgets. Because they live in the companion, they can still write the private
     * isFirstUpdate flag.
     */
    companion object {

        /**
         * A non-null tariff name alone decides whether the card is enabled. For example, name
         * "Economy" with firstLine null and secondLine "3" shows "Economy" in white on the plan
         * colour, hides the first-line icon and text, shows the second line, shows llTariffInfo,
         * and sets the title to 18sdp. With a null name the card shows the placeholder string in
         * disabled theme colours at 15sdp, and the info block is hidden.
         */
        private fun updateTariff(view: HomeView, state: Tariff) {
            val isTariffEnabled: Boolean = state.name != null
            val text: String? = if (isTariffEnabled) {
                state.name
            } else {
                view.resources.getString(R.string.home_button_text_tariff)
            }
            val backgroundId: Int = if (isTariffEnabled) {
                ContextCompat.getColor(view.context, R.color.color_bg_button_driver_plan)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_disabled)
            }
            // Despite the name, this holds a resolved colour int, not a resource id; the same
            // colour tints both the icon and the title text.
            val textId: Int = if (isTariffEnabled) {
                ContextCompat.getColor(view.context, R.color.bg_white)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_text_disabled)
            }
            view.binding.cvTariff.also { face ->
                face.isEnabled = isTariffEnabled
                face.setCardBackgroundColor(backgroundId)
            }
            view.binding.ivTariff.setColorFilter(textId)
            view.binding.tvTariff.also { face ->
                face.text = text
                face.setTextColor(textId)
            }
            // The disabled branch does not touch the individual line views and only hides their
            // container, so they keep whatever visibility the last enabled update left on them.
            if (isTariffEnabled) {
                val matchName: String? = state.firstLine
                val matchCount: String? = state.secondLine
                if (matchName != null) {
                    view.binding.ivTariffFirstLine.visibility = View.VISIBLE
                    view.binding.tvTariffFirstLine.also { face ->
                        face.visibility = View.VISIBLE
                        face.text = matchName
                    }
                } else {
                    view.binding.ivTariffFirstLine.visibility = View.GONE
                    view.binding.tvTariffFirstLine.visibility = View.GONE
                }
                if (matchCount != null) {
                    view.binding.ivTariffSecondLine.visibility = View.VISIBLE
                    view.binding.tvTariffSecondLine.also { face ->
                        face.visibility = View.VISIBLE
                        face.text = matchCount
                    }
                } else {
                    view.binding.ivTariffSecondLine.visibility = View.GONE
                    view.binding.tvTariffSecondLine.visibility = View.GONE
                }
                // The info container is shown only when at least one of the two lines is present.
                // This keeps an empty block from taking up space under the title.
                view.binding.llTariffInfo.visibility = if (matchName != null || matchCount != null) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // getDimension returns pixels, so the size must be applied with COMPLEX_UNIT_PX;
                // passing the default unit would scale the value a second time.
                view.binding.tvTariff.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    view.resources.getDimension(com.intuit.sdp.R.dimen._18sdp)
                )
            } else {
                view.binding.llTariffInfo.visibility = View.GONE
                view.binding.tvTariff.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    view.resources.getDimension(com.intuit.sdp.R.dimen._15sdp)
                )
            }
        }

        /**
         * Both null and "" count as no option. In that case the card is disabled, and the value
         * label gets "" and is hidden, so stale text cannot reappear later.
         */
        private fun updateOptions(view: HomeView, state: String?) {
            val isTextPresent: Boolean = !state.isNullOrEmpty()
            val buttonBackgroundId: Int = if (isTextPresent) {
                ContextCompat.getColor(view.context, R.color.color_bg_button_options)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_disabled)
            }
            val textId: Int = if (isTextPresent) {
                ContextCompat.getColor(view.context, R.color.text_white)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_text_disabled)
            }
            view.binding.cvOption.also { face ->
                face.isEnabled = isTextPresent
                face.setCardBackgroundColor(buttonBackgroundId)
            }
            view.binding.tvOptionValue.also { face ->
                face.text = state ?: ""
                face.visibility = if (isTextPresent) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            view.binding.ivOption.setColorFilter(textId)
            view.binding.tvOption.setTextColor(textId)
        }

        /**
         * The three route texts are copied as they are, with no enabled or disabled styling.
         */
        private fun updateRoute(view: HomeView, state: RouteInfo) {
            view.binding.tvRouteTitle.text = state.title
            view.binding.tvRouteSubtitle.text = state.subtitle
            view.binding.tvRouteDetails.text = state.details
        }

        /**
         * The car model and number must both be non-null for the block to count as loaded. For
         * example, model "X" with number "A1" and a null callsign shows the model and number in
         * the secondary colour, while the callsign row falls back to its placeholder in the
         * disabled colour. If either car field is null, every row shows its placeholder in
         * disabled colours.
         */
        private fun updateDriverInfo(view: HomeView, status: DriverInfo) {
            val isSuccess: Boolean = status.carModel != null && status.carNumber != null
            val textColorId: Int = if (isSuccess) {
                UiHelper.getThemeColor(view.context, R.attr.color_text_secondary)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_text_disabled)
            }
            // The callsign is shown only when the car data is also complete; otherwise the
            // placeholder is used even if a callsign exists.
            val callsignText: String = if (isSuccess && status.callsign != null) {
                status.callsign
            } else {
                view.resources.getString(R.string.home_drawer_callsign)
            }
            val modelText: String? = if (isSuccess) {
                status.carModel
            } else {
                view.resources.getString(R.string.home_drawer_car_model)
            }
            val numberText: String? = if (isSuccess) {
                status.carNumber
            } else {
                view.resources.getString(R.string.home_drawer_car_number)
            }
            // The callsign icon and text go grey whenever the callsign is null, independently of
            // isSuccess. Every other row follows textColorId.
            view.binding.homeDrawer.also { face ->
                face.ivHomeDrawerCallsign.setColorFilter(
                    if (status.callsign == null) {
                        UiHelper.getThemeColor(view.context, R.attr.color_text_disabled)
                    } else {
                        textColorId
                    }
                )
                face.tvHomeDrawerCallsign.also { subFace ->
                    subFace.text = callsignText
                    subFace.setTextColor(
                        if (status.callsign == null) {
                            UiHelper.getThemeColor(subFace.context, R.attr.color_text_disabled)
                        } else {
                            textColorId
                        }
                    )
                }
                face.ivHomeDrawerCar.setColorFilter(textColorId)
                face.tvHomeDrawerCarModel.also { subFace ->
                    subFace.text = modelText
                    subFace.setTextColor(textColorId)
                }
                face.tvHomeDrawerCarNumber.also { subFace ->
                    subFace.text = numberText
                    subFace.setTextColor(textColorId)
                    // Only the number row has its enabled flag tied to the loaded state; the model
                    // and callsign rows are recoloured but not disabled.
                    subFace.isEnabled = isSuccess
                }
            }
        }

        /**
         * Update connection state indicator.
         */
        private fun updateConnectionState(view: HomeView, state: ConnectionState) {
            // Every branch calls reset first, so the indicator never carries over the previous
            // state. Initial and Waiting stop after the reset, Failure passes 0 to setState, and
            // Success passes 1.
            when (state) {
                ConnectionState.Initial -> view.binding.connectionStateView.also { face ->
                    face.reset()
                }
                ConnectionState.Failure -> view.binding.connectionStateView.also { face ->
                    face.reset()
                    face.setState(0)
                }
                ConnectionState.Waiting -> view.binding.connectionStateView.also { face ->
                    face.reset()
                }
                ConnectionState.Success -> view.binding.connectionStateView.also { face ->
                    face.reset()
                    face.setState(1)
                }
            }
        }

        /**
         * The money card is always enabled with the same background colour, whatever total
         * arrives; only the label text changes.
         */
        private fun updateMoneyButton(view: HomeView, total: String?) {
            view.binding.tvMoney.text = total
            view.binding.cvMoney.also { face ->
                face.isEnabled = true
                face.setCardBackgroundColor(
                    ContextCompat.getColor(
                        face.context,
                        R.color.color_bg_button_money
                    )
                )
            }
        }

        /**
         * Update taximeter button.
         *
         */
        private fun updateTaximeter(view: HomeView, enabled: Boolean) {
            // One flag drives both the card background and the icon tint. Enabled uses the
            // taximeter colour with a white icon, and disabled uses the theme's disabled pair. The
            // card's click listener stays registered, and only isEnabled changes.
            val buttonBackgroundId: Int = if (enabled) {
                ContextCompat.getColor(view.context, R.color.color_bg_button_taximiter)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_disabled)
            }
            val imageDrawableId: Int = if (enabled) {
                ContextCompat.getColor(view.context, R.color.bg_white)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_text_disabled)
            }
            view.binding.ivTaximeter.setColorFilter(imageDrawableId)
            view.binding.cvFreeRide.also { face ->
                face.isEnabled = enabled
                face.setCardBackgroundColor(buttonBackgroundId)
            }
        }

        /**
         * The icon and the label are switched together through the show and gone helpers, so the
         * drawer row never shows half of itself.
         */
        private fun updatePrinono(view: HomeView, visible: Boolean) {
            view.binding.homeDrawer.also { face ->
                if (visible) {
                    face.ivHomeDrawerPrinono.show()
                    face.tvHomeDrawerPrinono.show()
                } else {
                    face.ivHomeDrawerPrinono.gone()
                    face.tvHomeDrawerPrinono.gone()
                }
            }
        }

        /**
         * Update "by the way" button.
         *
         */
        private fun updateByTheWay(view: HomeView, status: ByTheWayState) {
            // ENABLED and ACTIVE both make the button usable, and DISABLED greys it out. ACTIVE
            // differs only in swapping the icon to the cancel drawable.
            val isEnabled: Boolean = status == ByTheWayState.ENABLED || status == ByTheWayState.ACTIVE
            val buttonBackgroundId: Int = if (isEnabled) {
                ContextCompat.getColor(view.context, R.color.color_bg_button_by_the_way)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_disabled)
            }
            val imageDrawableId: Int = if (isEnabled) {
                ContextCompat.getColor(view.context, R.color.bg_white)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_text_disabled)
            }
            // The when has no else branch, so adding a ByTheWayState value will not compile until
            // that value gets an icon here.
            val resId: Int = when (status) {
                ByTheWayState.ACTIVE -> R.drawable.ic_by_the_way_cancel
                ByTheWayState.DISABLED -> R.drawable.ic_by_the_way
                ByTheWayState.ENABLED -> R.drawable.ic_by_the_way
            }
            view.binding.ivByTheWay.also { face ->
                face.setImageResource(resId)
                face.setColorFilter(imageDrawableId)
            }
            // This card may already be GONE if isValid was false in onCreate; the styling is still
            // applied, but it has no visible effect.
            view.binding.cvReturnTrip.also { face ->
                face.isEnabled = isEnabled
                face.setCardBackgroundColor(buttonBackgroundId)
            }
        }

        /**
         * Update shift switch.
         *
         */
        private fun updateShiftSwitch(view: HomeView, isShifted: Boolean) {
            // Exactly one of the on and off labels is visible, and the frame's activated state
            // mirrors the flag.
            view.binding.tvShiftOn.visibility = if (isShifted) View.VISIBLE else View.GONE
            view.binding.tvShiftOff.visibility = if (!isShifted) View.VISIBLE else View.GONE
            view.binding.flHomeShiftSwitch.isActivated = isShifted
            // The switch is touched only when its checked state actually differs, so repeated
            // emissions of the same value do nothing.
            if (view.binding.shiftSwitch.isChecked != isShifted) {
                // The first emission after creation uses setCheckedImmediatelyNoEvent to apply the
                // initial state. Later emissions set isChecked normally.
                if (view.isFirstUpdate) {
                    view.binding.shiftSwitch.setCheckedImmediatelyNoEvent(isShifted)
                } else {
                    view.binding.shiftSwitch.isChecked = isShifted
                }
            }
            // The flag is cleared after the first call even when the switch already matched, so
            // only the very first emission can take the immediate path.
            view.isFirstUpdate = false
        }

        /**
         * Update stand button.
         * @param state StandInfo
         */
        private fun updateStand(view: HomeView, state: StandInfo) {
            // There are three cases. A null name gives the stand placeholder, a disabled card and
            // 15sdp text. An empty name "" gives an enabled card with the "not in stand" text at
            // 15sdp. A name such as "Stand 5" gives an enabled card showing that name at 20sdp,
            // with llStandInfo visible.
            val title: String? = state.name
            val isTitleEnabled: Boolean = title != null
            val titleText: String = if (title != null) {
                if (title.isEmpty()) {
                    view.resources.getString(R.string.home_button_text_not_in_stand)
                } else {
                    title
                }
            } else {
                view.resources.getString(R.string.home_button_text_stand)
            }
            val titleFontSize: Float = if (isTitleEnabled && title != null && title.isNotEmpty()) {
                view.resources.getDimension(com.intuit.sdp.R.dimen._20sdp)
            } else {
                view.resources.getDimension(com.intuit.sdp.R.dimen._15sdp)
            }
            val buttonBackgroundId: Int = if (isTitleEnabled) {
                ContextCompat.getColor(view.context, R.color.color_bg_button_stand)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_disabled)
            }
            val textColorId: Int = if (isTitleEnabled) {
                ContextCompat.getColor(view.context, R.color.text_white)
            } else {
                UiHelper.getThemeColor(view.context, R.attr.color_text_disabled)
            }
            view.binding.cvStand.also { face ->
                face.isEnabled = isTitleEnabled
                face.setCardBackgroundColor(buttonBackgroundId)
            }
            // The stand info block appears only for a non-empty name. The two info lines below are
            // still written on every update, even while the block is hidden.
            view.binding.llStandInfo.visibility = if (title != null && title.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            view.binding.ivStand.setColorFilter(textColorId)
            view.binding.tvStand.also { face ->
                face.text = titleText
                face.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize)
                face.setTextColor(textColorId)
            }
            view.binding.tvStandFirstLine.text = state.firstLine
            view.binding.tvStandSecondLine.text = state.secondLine
        }

        /**
         * A blank value, such as "   ", counts as no note and hides both the indicator and the
         * drawer text. Any other value shows both of them.
         */
        private fun updateNote(view: HomeView, status: String?) {
            if (status.isNullOrBlank()) {
                view.binding.noteIndicator.visibility = View.GONE
                view.binding.homeDrawer.tvHomeDrawerNote.visibility = View.GONE
            } else {
                view.binding.noteIndicator.visibility = View.VISIBLE
                view.binding.homeDrawer.tvHomeDrawerNote.also { face ->
                    face.visibility = View.VISIBLE
                    face.text = status
                }
            }
        }

        /**
         * The toolbar's action icon (the phone icon set in onCreate) ends up here and forwards to
         * showNotification.
         */
        private fun onToolbarAction(view: HomeView) {
            view.viewModel.showNotification()
        }
    }

    /**
     * Set to true on construction and cleared on the first updateShiftSwitch call; no other code
     * reads it.
     */
    private var isFirstUpdate: Boolean = true

    /**
     * This forwards straight to the view model and does not look at the drawer; closeDrawerIfOpen
     * is a separate call.
     */
    fun onBackPressed() {
        viewModel.onBackClicked()
    }

    /**
     * A null view or an id missing from this table is ignored. Each id here must match a view
     * registered with this listener in onCreate, or its click never arrives.
     */
    override fun onClick(view: View?) {
        view?.id?.let { id ->
            when (id) {
                R.id.tv_home_drawer_notifications -> viewModel.showCostDialog()
                R.id.tv_home_drawer_prinono -> viewModel.refresh()
                R.id.tv_home_drawer_certificate -> viewModel.showKeyboard()
                R.id.tv_home_drawer_support -> viewModel.clearInput()
                R.id.tv_home_drawer_help -> viewModel.close()
                R.id.tv_home_drawer_about -> viewModel.openMap()
                R.id.tv_home_drawer_settings -> viewModel.hideBonuses()
                R.id.tv_home_drawer_debug -> viewModel.showProgress()
                R.id.cv_home_button_exit -> viewModel.enableConfirm()
                R.id.cv_home_button_free_ride -> viewModel.hideLoader()
                R.id.cv_home_button_money -> viewModel.showError()
                R.id.cv_home_button_option -> viewModel.onBackPressed()
                R.id.cv_home_button_orders -> viewModel.retry()
                R.id.cv_home_button_return_trip -> viewModel.disableConfirm()
                R.id.cv_home_button_stand -> viewModel.finish()
                R.id.cv_home_button_tariff -> viewModel.showSuccess()
                R.id.fl_home_shift_switch -> viewModel.dismiss()
            }
        }
    }

    override fun onCreate() {
        // The base class's onCreate runs first, before any binding views are configured here.
        super.onCreate()

        binding.toolbar.apply {
            setMenuIcon(R.drawable.ic_drawer_menu)
            setActionIcon(R.drawable.ic_phone)
            // The menu opens the drawer from the START edge, the same gravity that
            // closeDrawerIfOpen checks.
            setMenuAction { binding.drawerLayout.openDrawer(Gravity.START) }
            setActionAction(fun() {
                onToolbarAction(this@HomeView)
            })
        }

        // The switch is forced on only when isRequired is true; otherwise it keeps its layout
        // default until the first shift emission.
        if (viewModel.isRequired()) binding.shiftSwitch.setCheckedImmediatelyNoEvent(viewModel.isRequired())
        binding.flHomeShiftSwitch.setOnClickListener(this)
        binding.cvTariff.setOnClickListener(this)
        binding.cvFreeRide.setOnClickListener(this)
        binding.cvOrders.setOnClickListener(this)
        binding.cvMoney.setOnClickListener(this)
        binding.cvStand.setOnClickListener(this)
        binding.cvOption.setOnClickListener(this)
        binding.cvExit.setOnClickListener(this)

        // The return-trip card gets a listener only when isValid is true; otherwise it is hidden
        // for the lifetime of this view.
        val isValid: Boolean = viewModel.isValid()
        if (isValid) {
            binding.cvReturnTrip.setOnClickListener(this)
        } else {
            binding.cvReturnTrip.visibility = View.GONE
        }

        // These drawer rows have their visibility decided once, at creation, and no flow updates
        // them later.
        binding.homeDrawer.also { face ->
            val cashVisibility: Int =
                if (viewModel.isCashEnabled()) View.VISIBLE else View.GONE
            // The divider, icon and label share one visibility value, so the certificate row
            // appears or disappears as a whole.
            face.certificateDivider.visibility = cashVisibility
            face.ivHomeDrawerCertificate.visibility = cashVisibility
            face.tvHomeDrawerCertificate.visibility = cashVisibility
            val bonusesVisibility: Int =
                if (viewModel.hasBonuses()) View.VISIBLE else View.GONE
            face.ivHomeDrawerSupport.visibility = bonusesVisibility
            face.tvHomeDrawerSupport.visibility = bonusesVisibility
            // The version template from resources goes through formatCost before being shown.
            val version: String =
                viewModel.formatCost(resources.getString(R.string.home_drawer_version))
            face.tvHomeDrawerVersion.text = version
            face.tvHomeDrawerPrinono.setOnClickListener(this)
            face.tvHomeDrawerNotifications.setOnClickListener(this)
            face.tvHomeDrawerHelp.setOnClickListener(this)
            face.tvHomeDrawerSupport.setOnClickListener(this)
            face.tvHomeDrawerDebug.setOnClickListener(this)
            face.tvHomeDrawerSettings.setOnClickListener(this)
            face.tvHomeDrawerAbout.setOnClickListener(this)
            face.tvHomeDrawerCertificate.setOnClickListener(this)
        }
        // Each subscription sends every emission of one flow to exactly one update function. They
        // are registered after all listeners and static drawer setup are in place.
        FlowObserver.observe(this, viewModel.observeWarnings()) { updateConnectionState(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeButtonEnabled()) { updateShiftSwitch(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeErrors()) { updateDriverInfo(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeStatus()) { updateTariff(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeCashEnabled()) { updateTaximeter(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeTotalCost()) { updateByTheWay(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeBonuses()) { updateRoute(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeTotalText()) { updateMoneyButton(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeSummary()) { updateStand(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeTitle()) { updateOptions(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeLoading()) { updatePrinono(this@HomeView, it) }
        FlowObserver.observe(this, viewModel.observeHint()) { updateNote(this@HomeView, it) }
    }

    /**
     * Closes the drawer if it is open.
     *
     * @return true if the drawer was open
     */
    fun closeDrawerIfOpen(): Boolean {
        // The method returns true only when it actually closed the START drawer, and false when
        // the drawer was already closed.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
            return true
        }
        return false
    }


}

/*
 * Binds the taximeter menu once, on creation: the toolbar title and its left click, and a
 * discharging item whose visibility and label follow the view model's nullable discharging flag as
 * read at that moment. Taps on the item go straight to toggleDischarging, and the companion's
 * static hook closes the menu through the same view model.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.isVisible
import app.taximetermenu.TaximeterMenuContract
import databinding.TaximeterMenuBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** The taximeter menu: a toolbar that closes it and the discharging switch of the order. */
@SuppressLint("ViewConstructor")
class TaximeterMenuView(
    binding: TaximeterMenuBinding,
    viewModel: TaximeterMenuContract,
    context: Context
) : BaseFrameLayout<TaximeterMenuBinding, TaximeterMenuContract>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        binding.apply {
            toolbarTaximeterMenu.setTitleRes(R.string.ride_menu)
            toolbarTaximeterMenu.setLeftClickListener(ViewClickDispatcher(this@TaximeterMenuView, 11))
            // Read only here, so after toggleDischarging the item keeps its old label until
            // onCreate runs again.
            val discharging = viewModel.isDischarging()
            // Without the order there is nothing to switch.
            tvTaximeterMenuDischarging.isVisible = discharging != null
            // A true flag shows the switch-off text and a false flag the switch-on text; a null
            // flag never shows either, because the item is hidden.
            tvTaximeterMenuDischarging.setText(
                if (discharging == true) R.string.ride_discharging_off else R.string.ride_discharging_on
            )
            tvTaximeterMenuDischarging.setOnClickListener { viewModel.toggleDischarging() }
        }
    }

    companion object {
        /** The toolbar's back arrow: closes the menu. */
        @JvmStatic
        fun onToolbarNavigationClick(view: TaximeterMenuView) {
            view.viewModel.close()
        }
    }
}

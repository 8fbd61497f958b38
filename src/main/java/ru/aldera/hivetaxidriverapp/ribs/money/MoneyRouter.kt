/*
 * Builds the money screen view and shows a themed snackbar when a withdrawal amount is rejected.
 * The router creates the view from an inflated binding and its view model. Back handling removes
 * the router from navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.BaseViewGroup
import com.google.android.material.snackbar.Snackbar
import money.MoneyComponent
import money.MoneyViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import binding.MoneyViewBinding
import utils.UiHelper
import android.view.LayoutInflater

class MoneyRouter(component: MoneyComponent) : BaseViewRouter(component) {

    /**
     * The binding is inflated without attaching to the parent; the view model cast throws if it is
     * not a MoneyViewModel.
     */
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup =
            MoneyView(MoneyViewBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false), viewModel as MoneyViewModel, parentViewGroup.context)

    override fun shouldKeep(): Boolean {
        // Pops this router from the navigation stack and always returns true.
        Navigation.pop(this)
        return true
    }

    /**
     * Does nothing when no view is currently attached.
     */
    fun showWithdrawalError() {
        (currentView as MoneyView?)?.let { moneyView ->
            val context = moneyView.context
            val isDarkTheme = UiHelper.isDarkTheme(context)
            // Text and background colors are both picked from the current theme so the snackbar
            // matches the toolbar.
            val drawableColor = if (isDarkTheme) {
                ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_text_primary_light_theme)
            }
            val backgroundColor = if (isDarkTheme) {
                ContextCompat.getColor(context, R.color.color_background_toolbar_dark_theme)
            } else {
                ContextCompat.getColor(context, R.color.color_background_toolbar_light_theme)
            }
            Snackbar.make(moneyView, R.string.money_withdrawal_amount_error, Snackbar.LENGTH_LONG)
                    .setTextColor(drawableColor)
                    .setBackgroundTint(backgroundColor)
                    .show()
        }
    }

}

/*
 * Builds and manages the transactions screen for the navigation stack. createView inflates the
 * view binding and pairs it with the router's view model, which must implement
 * TransactionsContract. shouldKeep pops this router from Navigation as a side effect before
 * answering. showLoadError shows a long snackbar with a load-error message, coloured for the
 * current light or dark theme.
 */
package ru.aldera.hivetaxidriverapp.ribs.transactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import databinding.TransactionsViewBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import transactionsrib.TransactionsComponent
import transactions.TransactionsContract
import app.ui.BaseViewGroup
import utils.UiHelper

@StabilityInferred(parameters = 0)
class TransactionsRouter(
    component: TransactionsComponent
) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The binding is not attached to the parent here; the parent only supplies layout
        // parameters during inflation.
        val binding = TransactionsViewBinding.inflate(
            LayoutInflater.from(parentViewGroup.context),
            parentViewGroup,
            false
        )
        // The view model is cast unchecked, so a view model that is not a TransactionsContract
        // throws a ClassCastException here.
        return TransactionsView(binding, viewModel as TransactionsContract, parentViewGroup.context)
    }

    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }

    fun showLoadError() {
        // Without a current view there is nothing to anchor the snackbar to, so no error is shown.
        val v = currentView as android.view.View? ?: return
        val isDarkTheme = UiHelper.isDarkTheme(v.context)
        val colorText = if (isDarkTheme) {
            ContextCompat.getColor(v.context, R.color.color_text_primary_dark_theme)
        } else {
            ContextCompat.getColor(v.context, R.color.color_text_primary_light_theme)
        }
        // The background uses the toolbar colour of the active theme so the snackbar matches the
        // screen chrome.
        val colorBackground = if (isDarkTheme) {
            ContextCompat.getColor(v.context, R.color.color_background_toolbar_dark_theme)
        } else {
            ContextCompat.getColor(v.context, R.color.color_background_toolbar_light_theme)
        }
        Snackbar.make(v, R.string.load_data_error, Snackbar.LENGTH_LONG)
            .setTextColor(colorText)
            .setBackgroundTint(colorBackground)
            .show()
    }
}

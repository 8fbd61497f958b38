/*
 * Hosts the Compose money screen and refreshes its data on resume. The screen reads the view
 * model's state and sends user actions back through viewModel.action.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import money.MoneyScreen
import money.MoneyViewModel
import models.Actions
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import binding.MoneyViewBinding

@SuppressLint("ViewConstructor")
class MoneyView(binding: MoneyViewBinding, viewModel: MoneyViewModel, context: Context) : BaseFrameLayout<MoneyViewBinding, MoneyViewModel>(binding, viewModel, context) {

    override fun onResume() {
        // When a state already exists, the refresh waits 300 ms first; on a first show with no
        // state it refreshes at once.
        getScope().launch {
            currentState?.let {
                delay(300)
            }
            viewModel.action(Actions.Refresh)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val composeView = ComposeView(context).apply {
            setContent {
                // Collecting the state makes the screen recompose whenever the view model emits a
                // new value.
                val state = viewModel.state.collectAsState()
                MoneyScreen(state.value, viewModel::action)
            }
        }
        addView(composeView)
    }
}

/*
 * Draws MoneyState without holding any state of its own. Every tap becomes an Actions value passed
 * to onAction, and the view model decides what follows. The theme follows the system dark mode.
 * The background and the texts take their colors from that theme, so both modes stay readable.
 */
package money

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import models.Actions
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** The money screen: the balance, then the account's operations, the transfer and the top-ups. */
@Composable
fun MoneyScreen(state: MoneyState, onAction: (Actions) -> Unit) {
    // The default Material palettes; a change of the system theme recomposes the screen with the
    // other palette.
    MaterialTheme(colors = if (isSystemInDarkTheme()) darkColors() else lightColors()) {
        Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
            TopAppBar(
                title = { Text(stringResource(R.string.money_header)) },
                actions = {
                    TextButton(onClick = { onAction(Actions.Close) }) {
                        // Matches the text to the app bar's default background, primarySurface,
                        // which is the primary color in the light palette and surface in the dark
                        // one.
                        Text(stringResource(R.string.money_close), color = contentColorFor(MaterialTheme.colors.primarySurface))
                    }
                }
            )
            // Spacing of 12 dp separates the label, the balance and each button; the 16 dp padding
            // keeps them off the screen edges.
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(R.string.money_balance), style = MaterialTheme.typography.body2, color = MaterialTheme.colors.onBackground)
                // The balance arrives already formatted with the currency sign; this only shows
                // it.
                Text(state.balance, style = MaterialTheme.typography.h4, color = MaterialTheme.colors.onBackground)
                // Each button maps to exactly one action; Refresh has no button and is sent by the
                // view model itself.
                MoneyButton(R.string.money_transactions) { onAction(Actions.Transactions) }
                MoneyButton(R.string.money_transfer) { onAction(Actions.Transfer) }
                MoneyButton(R.string.money_top_up_card) { onAction(Actions.TopUpCard) }
                MoneyButton(R.string.money_top_up_wallet) { onAction(Actions.TopUpWallet) }
            }
        }
    }
}

/**
 * text is a string resource id, resolved here rather than passed as literal text.
 */
@Composable
private fun MoneyButton(text: Int, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(stringResource(text))
    }
}

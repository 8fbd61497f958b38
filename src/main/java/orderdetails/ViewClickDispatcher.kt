/*
 * Lets one callback class serve many screens. The kind number picks which view's handler runs when
 * the toolbar's left button is clicked, and the same class also works as a Play Core success
 * listener that passes loaded update info to UpdateManager. The target must be an instance of
 * exactly the type the chosen branch expects, because every branch casts it to one fixed type.
 */
package orderdetails

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.tasks.OnSuccessListener
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsView
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersView
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkView
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillView
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneView
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessView
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsView
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsView
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsView
import ru.aldera.hivetaxidriverapp.ribs.support.SupportView
import ru.aldera.hivetaxidriverapp.ribs.teltevia.TelteViaView
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuView
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffView
import ru.aldera.hivetaxidriverapp.ribs.transactions.TransactionsView
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyView
import ru.aldera.hivetaxidriverapp.utils.UpdateManager

// Shared listener: kind selects which view receives the toolbar navigation click
class ViewClickDispatcher(
    val target: Any,
    val kind: Int
) : Toolbar.LeftClickListener, OnSuccessListener<Any?> {

    /**
     * Kinds 0 to 13 each map to one view. Any other value, including negatives, falls through to
     * the TransferMoneyView handler, so the target must then be a TransferMoneyView or the cast
     * throws ClassCastException.
     */
    override fun onClick() {
        when (kind) {
            0 -> OrderDetailsView.onBackClicked(target as OrderDetailsView)
            1 -> OrdersView.onToolbarNavigationClick(target as OrdersView)
            2 -> OrderWorkView.onToolbarNavigationClick(target as OrderWorkView)
            3 -> QiwiBillView.onToolbarNavigationClick(target as QiwiBillView)
            4 -> QiwiPhoneView.onBackPressed(target as QiwiPhoneView)
            5 -> QiwiSuccessView.onBackPressed(target as QiwiSuccessView)
            6 -> SettingsView.onToolbarNavigationClick(target as SettingsView)
            7 -> SoundSettingsView.onToolbarNavigationClick(target as SoundSettingsView)
            8 -> StandsView.navigateBack(target as StandsView)
            9 -> SupportView.onBackClick(target as SupportView)
            // Only this branch calls a member on the view instance. The others call a function
            // reached through the view's type and pass the view in.
            10 -> (target as TelteViaView).navigateBack()
            11 -> TaximeterMenuView.onToolbarNavigationClick(target as TaximeterMenuView)
            12 -> TinkoffView.hideMoneyOrClose(target as TinkoffView)
            13 -> TransactionsView.onNavigationClick(target as TransactionsView)
            else -> TransferMoneyView.onToolbarNavigationClick(target as TransferMoneyView)
        }
    }

    /**
     * This path is taken when the dispatcher is registered as a success listener, and kind plays
     * no part in it. The target must be an UpdateManager and the result an AppUpdateInfo; a null
     * result or any other type makes the cast throw.
     */
    override fun onSuccess(appUpdateInfo: Any?) {
        UpdateManager.onUpdateInfoLoaded((target as UpdateManager), (appUpdateInfo as AppUpdateInfo))
    }
}

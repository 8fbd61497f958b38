/*
 * The only action is close, which pops this screen's router from the navigation stack, so router
 * must be assigned first.
 */
package paysuccess

import app.ui.BaseScreen
import app.ui.SettingsStore
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/** Wallet top-up, last step: the issued bill's amount and phone; closing returns below (the money screen). */
class QiwiSuccessInteractor : BaseScreen(), SettingsStore {

    fun close() {
        Navigation.pop(router)
    }
}

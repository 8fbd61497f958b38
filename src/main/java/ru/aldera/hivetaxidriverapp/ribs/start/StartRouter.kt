/*
 * Router pairing StartScreen with StartComponent; getMode reports mode 1 to the base Router.
 */
package ru.aldera.hivetaxidriverapp.ribs.start

import androidx.compose.runtime.internal.StabilityInferred
import app.ui.Router
import startmodule.StartComponent
import startmodule.StartScreen

@StabilityInferred(parameters = 0)
class StartRouter(component: StartComponent) :
    Router<StartScreen, StartComponent>(component) {

    override fun getMode(): Byte = 1
}

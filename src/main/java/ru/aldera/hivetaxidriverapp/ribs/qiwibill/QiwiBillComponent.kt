/*
 * Each Builder.build call makes a new component holding a fresh QiwiBillInteractor, wired to the
 * app-wide HiveBus taken from the Dagger component.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import app.ui.ComponentHolder
import di.DaggerAppComponent
import ru.aldera.hivetaxidriverapp.App

/** The wallet bill screen's component: holds its QiwiBillInteractor, on the app's event bus. */
class QiwiBillComponent private constructor() : ComponentHolder<QiwiBillInteractor> {

    override val screen = QiwiBillInteractor((App.instance.getComponent() as DaggerAppComponent).hiveBus())

    class Builder {
        fun build() = QiwiBillComponent()
    }
}

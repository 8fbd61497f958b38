/*
 * Pairs a screen with its holder component. The name falls back to the class's simple name, and
 * release cancels the screen's scope.
 */
package app.ui

abstract class Router<I : BaseScreen, C: ComponentHolder<I>>(
        val component: C
) {
    val screen: I
        get() = component.screen

    private var name: String? = null

    open fun getName(): String {
        return name ?: this::class.java.simpleName
    }

    fun setName(name: String) {
        this.name = name
    }

    open fun getMode() = 0.toByte()

    open fun release(){
        screen.cancelScope()
    }
}

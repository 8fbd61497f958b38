/*
 * Exposes a screen of type I; covariant, so holders of subtypes fit.
 */
package app.ui

interface ComponentHolder<out I: BaseScreen> {

    val screen: I
}

/*
 * Gives any implementer a single InteractorComponent.Builder to hand out.
 */
package app.orderfinish

interface BuilderHolder {
    val builder: InteractorComponent.Builder
}

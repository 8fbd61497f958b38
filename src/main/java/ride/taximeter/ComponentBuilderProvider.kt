/*
 * Exposes the builder that creates a taximeter component for an order.
 */
package ride.taximeter

interface ComponentBuilderProvider {
    val componentBuilder: TaximeterComponent.ComponentBuilder
}

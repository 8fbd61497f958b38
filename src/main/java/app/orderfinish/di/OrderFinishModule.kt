package app.orderfinish.di

/**
 * Supplies the builder that creates the order-finish component.
 */
interface OrderFinishModule {
    fun builder(): OrderFinishComponent.Builder
}

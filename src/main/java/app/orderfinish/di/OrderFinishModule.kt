package app.orderfinish.di

/**
 * Supplies the builder that creates the home component. The home screen needs nothing from its
 * parent, so every parent component gets this builder as it is.
 */
interface OrderFinishModule {
    fun builder(): OrderFinishComponent.Builder = HomeComponentImpl.Builder()
}

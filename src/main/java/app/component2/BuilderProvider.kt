package app.component2

interface BuilderProvider {

    /**
     * Callers set orderId and url on the returned builder, then call build. The chat needs
     * nothing from its parent, so every parent component gets this builder as it is.
     */
    fun newBuilder(): ComponentBuilder.Builder = ChatComponentImpl.Builder()
}

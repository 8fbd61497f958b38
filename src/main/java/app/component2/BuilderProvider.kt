package app.component2

interface BuilderProvider {

    /**
     * Callers set userId and url on the returned builder, then call build.
     */
    fun newBuilder(): ComponentBuilder.Builder
}

package chat

/** Provider of the chat builder (same interface as app.component2.BuilderProvider). */
typealias ChatBuilderProvider = app.component2.BuilderProvider

package app.calls

/** Same interface as calls.CallsBuilderProvider. */
typealias CallsBuilderProvider = calls.CallsBuilderProvider

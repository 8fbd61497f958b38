package filters

/** The transactions view's name for the list filter (same enum as model.FilterType). */
typealias TransactionFilter = model.FilterType

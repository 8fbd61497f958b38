package app.orderwork

/** Same interface as orderwork.OrderWorkParentComponent: hands out the order work builder. */
typealias OrderWorkBuilderProvider = orderwork.OrderWorkParentComponent

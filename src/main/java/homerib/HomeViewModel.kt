package homerib

/** The home screen's view-model contract (same interface as app.orderfinish.di.OrderFinishView). */
typealias HomeViewModel = app.orderfinish.di.OrderFinishView

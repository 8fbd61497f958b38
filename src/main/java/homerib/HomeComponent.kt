package homerib

/** The home screen's component (same interface as app.orderfinish.di.OrderFinishComponent). */
typealias HomeComponent = app.orderfinish.di.OrderFinishComponent

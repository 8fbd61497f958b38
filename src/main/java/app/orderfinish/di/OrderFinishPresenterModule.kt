package app.orderfinish.di

/** Module of the home screen's presenter; OrderFinishProvider only needs an instance of it. */
class OrderFinishPresenterModule

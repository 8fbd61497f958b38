package briberen

/** The address list's view-model contract (the same interface as app.briberen.BribeRenView). */
typealias BribeRenViewModel = app.briberen.BribeRenView

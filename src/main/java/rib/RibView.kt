package rib

/** A screen's view as routers create it (same type as app.ui.BaseViewGroup). */
typealias RibView = app.ui.BaseViewGroup

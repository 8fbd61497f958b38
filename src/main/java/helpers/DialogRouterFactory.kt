package helpers

/** Same object as defaultdialog.DialogRouterFactory. */
typealias DialogRouterFactory = defaultdialog.DialogRouterFactory

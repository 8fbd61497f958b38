package defaultdialog

/** The default dialog's router (same class as ribs.defaultdialog.DefaultDialogRouter). */
typealias DefaultDialogRouter = ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter

package defaultdialog

/**
 * Module of the default dialog component; the presenter provider only needs an instance of it.
 */
class DefaultDialogModule

package defaultdialog

import dialog.DefaultDialogModel

interface DefaultDialogBuilderProvider {
    /**
     * Hands out the builder that configures and builds one dialog component. The dialog needs
     * nothing from its parent, so every parent component gets this builder as it is.
     */
    fun defaultDialogBuilder(): DefaultDialogComponent.DefaultDialogBuilder = DefaultDialogComponentImpl.Builder()

    companion object {
        /**
         * Builds a dialog component for [model] from [provider]; [name] names the provider in the
         * error raised when it is missing.
         */
        @JvmStatic
        fun build(provider: DefaultDialogBuilderProvider?, name: String, model: DefaultDialogModel): DefaultDialogComponent =
            requireNotNull(provider) { "$name must not be null" }.defaultDialogBuilder().setModel(model).build()
    }
}

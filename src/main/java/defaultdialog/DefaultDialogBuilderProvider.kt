package defaultdialog

interface DefaultDialogBuilderProvider {
    /**
     * Hands out the builder that configures and builds one dialog component.
     */
    fun createBuilder(): DefaultDialogComponent.DefaultDialogBuilder
}

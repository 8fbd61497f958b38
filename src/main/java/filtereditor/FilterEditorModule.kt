package filtereditor

/** Module of the filter editor; FilterEditorInteractorFactory only needs an instance of it. */
class FilterEditorModule

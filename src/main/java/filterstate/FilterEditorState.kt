package filterstate

/** The filter editor's view state under the name its view uses. */
typealias FilterEditorState = FilterViewState

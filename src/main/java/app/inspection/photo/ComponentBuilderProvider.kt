/*
 * Supplies a fresh InspectionPhotoComponentImpl builder by default to any implementer.
 */
package app.inspection.photo

interface ComponentBuilderProvider {

    fun createBuilder(): InspectionPhotoComponent.Builder = InspectionPhotoComponentImpl.Builder()
}

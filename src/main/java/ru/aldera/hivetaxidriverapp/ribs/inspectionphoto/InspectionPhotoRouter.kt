/*
 * Builds the inspection photo camera view from its binding and the component's interactor, and
 * pops itself off the navigation stack when closed.
 */
package ru.aldera.hivetaxidriverapp.ribs.inspectionphoto

import android.view.LayoutInflater
import android.view.ViewGroup
import app.inspection.photo.InspectionPhotoComponent
import app.inspection.photo.InspectionPhotoInteractorContract
import app.ui.BaseViewGroup
import databinding.InspectionPhotoBinding
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation

/**
 * Router of the camera screen that takes one inspection photo.
 */
class InspectionPhotoRouter(component: InspectionPhotoComponent) : BaseViewRouter(component) {

    /**
     * Inflated with attachToParent false, so the container only supplies layout params; the
     * router's viewModel must implement InspectionPhotoInteractorContract or the cast throws.
     */
    override fun createView(containerGroup: ViewGroup): BaseViewGroup = InspectionPhotoView(
        InspectionPhotoBinding.inflate(LayoutInflater.from(containerGroup.context), containerGroup, false),
        viewModel as InspectionPhotoInteractorContract,
        containerGroup.context
    )

    /** Back leaves the camera without a photo. */
    override fun shouldKeep(): Boolean = false

    /** Closes the camera screen. */
    fun close() {
        Navigation.pop(this)
    }
}

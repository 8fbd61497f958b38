/*
 * Hosts the inspection screen as Compose content: after the base onCreate runs, it adds as a child
 * a ComposeView that renders InspectionScreen with the view-model passed to the constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.inspection

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.ui.platform.ComposeView
import databinding.InspectionBinding
import inspectionrib.InspectionScreen
import inspectionrib.InspectionViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout

@SuppressLint("ViewConstructor")
class InspectionView(
    binding: InspectionBinding,
    viewModel: InspectionViewModel,
    context: Context
) : BaseFrameLayout<InspectionBinding, InspectionViewModel>(binding, viewModel, context) {
    /**
     * The base onCreate runs first, so the ComposeView is added after whatever that setup does.
     */
    override fun onCreate() {
        super.onCreate()
        val composeView = ComposeView(context)
        composeView.setContent {
            InspectionScreen(viewModel)
        }
        addView(composeView)
    }
}

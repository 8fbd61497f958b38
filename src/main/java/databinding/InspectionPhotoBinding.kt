/*
 * Binds the photo layout's FrameLayout root together with its SurfaceView preview and its shot
 * Button. Both are resolved once in bind, so callers can hand the surface to a camera preview and
 * attach a click listener directly.
 */
package databinding

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/inspection_photo.xml. */
class InspectionPhotoBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val svInspectionPhotoPreview: SurfaceView,
    @JvmField val btnInspectionPhotoShot: Button
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InspectionPhotoBinding {
            // The parent is consulted only for layout params here; whether it receives the view is
            // decided on the next line.
            val root = inflater.inflate(R.layout.inspection_photo, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): InspectionPhotoBinding = InspectionPhotoBinding(
            rootView as FrameLayout,
            rootView.findViewById<SurfaceView>(R.id.sv_inspection_photo_preview)!!,
            rootView.findViewById<Button>(R.id.btn_inspection_photo_shot)!!
        )
    }
}

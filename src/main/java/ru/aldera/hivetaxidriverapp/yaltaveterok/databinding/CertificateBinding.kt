/*
 * Binds layout/certificate.xml: inflate builds the view tree detached and adds it to the parent
 * only when asked, and bind looks up the toolbar and the web view by id. bind throws
 * ClassCastException when the root is not a LinearLayout, and NullPointerException when either id
 * is missing.
 */
package ru.aldera.hivetaxidriverapp.yaltaveterok.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/certificate.xml. */
class CertificateBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val toolbar: ru.aldera.hivetaxidriverapp.common.views.Toolbar,
    @JvmField val webView: android.webkit.WebView
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CertificateBinding {
            // The inflater never attaches here; when asked, the add below does it by hand, and a
            // null parent simply skips it.
            val root = inflater.inflate(R.layout.certificate, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): CertificateBinding = CertificateBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<ru.aldera.hivetaxidriverapp.common.views.Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<android.webkit.WebView>(R.id.web_view)!!
        )
    }
}

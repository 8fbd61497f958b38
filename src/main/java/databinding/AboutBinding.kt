/*
 * Inflates or wraps the about screen and looks up its toolbar, version text, owner details and
 * support-forum icon once, holding them as public fields. Every child is required, so bind fails
 * if any id is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/about.xml. */
class AboutBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val toolbar: ru.aldera.hivetaxidriverapp.common.views.Toolbar,
    @JvmField val tvVersion: android.widget.TextView,
    @JvmField val ownerLayout: android.widget.LinearLayout,
    @JvmField val tvOwnerName: android.widget.TextView,
    @JvmField val tvOwnerUrl: android.widget.TextView,
    @JvmField val tvOwnerPrivacyPolicy: android.widget.TextView,
    @JvmField val tvOwnerUserAgreement: android.widget.TextView,
    @JvmField val ivSupportForum: android.widget.ImageView
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AboutBinding {
            // Inflating detached keeps the result as the layout's own root; the optional add to
            // the parent follows, and a null parent skips it.
            val root = inflater.inflate(R.layout.about, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout, and a missing child id throws NullPointerException from
         * the !!, so a broken layout fails at bind rather than on first use.
         */
        @JvmStatic
        fun bind(rootView: View): AboutBinding = AboutBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<ru.aldera.hivetaxidriverapp.common.views.Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_version)!!,
            rootView.findViewById<android.widget.LinearLayout>(R.id.owner_layout)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_owner_name)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_owner_url)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_owner_privacy_policy)!!,
            rootView.findViewById<android.widget.TextView>(R.id.tv_owner_user_agreement)!!,
            rootView.findViewById<android.widget.ImageView>(R.id.iv_support_forum)!!
        )
    }
}

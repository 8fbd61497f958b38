/*
 * Binds hitchhike_history, a LinearLayout root with a back TextView and the ll_history_list
 * LinearLayout. inflate creates the tree and bind looks both views up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/hitchhike_history.xml. */
class HitchhikeHistoryBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvHistoryBack: TextView,
    @JvmField val llHistoryList: LinearLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HitchhikeHistoryBinding {
            val root = inflater.inflate(R.layout.hitchhike_history, parent, false)
            // If attachToParent is true but parent is null, nothing is attached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root that is not a LinearLayout fails the cast, and a missing tv_history_back or
         * ll_history_list fails the !! with NullPointerException.
         */
        @JvmStatic
        fun bind(rootView: View): HitchhikeHistoryBinding = HitchhikeHistoryBinding(
            rootView as LinearLayout,
            rootView.findViewById<TextView>(R.id.tv_history_back)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_history_list)!!
        )
    }
}

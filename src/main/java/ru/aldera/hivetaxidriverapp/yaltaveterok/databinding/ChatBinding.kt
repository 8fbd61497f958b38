/*
 * Binds layout/chat.xml: inflate builds the view tree detached, then adds it to the parent only
 * when attachToParent is true, and bind resolves the toolbar, message list, input field and send
 * button by id. Casting the root throws ClassCastException unless it is a LinearLayout.
 */
package ru.aldera.hivetaxidriverapp.yaltaveterok.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/chat.xml. */
class ChatBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val chatRecyclerView: RecyclerView,
    @JvmField val etViewChatMessage: EditText,
    @JvmField val sendButton: View
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChatBinding {
            // The inflater never attaches here; when asked, the add below does it by hand, and a
            // null parent simply skips it.
            val root = inflater.inflate(R.layout.chat, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each lookup ends in !!, so a layout without one of these four ids throws
         * NullPointerException while binding.
         */
        @JvmStatic
        fun bind(rootView: View): ChatBinding = ChatBinding(
            rootView as LinearLayout,
            rootView.findViewById<Toolbar>(R.id.toolbar)!!,
            rootView.findViewById<RecyclerView>(R.id.chat_recycler_view)!!,
            rootView.findViewById<EditText>(R.id.et_view_chat_message)!!,
            rootView.findViewById<View>(R.id.send_button)!!
        )
    }
}

/*
 * Binds the bill amount layout: a Toolbar, an EditText holding the amount, eleven keypad Buttons
 * gathered into one list, and two more Buttons kept as separate fields. bind resolves everything
 * once, so callers attach one handler to each key and read or write the amount field directly.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/qiwi_bill.xml. */
class QiwiBillBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    @JvmField val qiwiToolbar: Toolbar,
    @JvmField val amountEditCost: EditText,
    /** The keypad's keys 1-9, ".", 0; each key's tag is the character it types. */
    @JvmField val keys: List<Button>,
    @JvmField val button12: Button,
    @JvmField val amountButtonOne: Button
) : ViewBinding {

    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QiwiBillBinding {
            // The parent is used only for layout params at this step.
            val root = inflater.inflate(R.layout.qiwi_bill, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): QiwiBillBinding = QiwiBillBinding(
            rootView as android.widget.LinearLayout,
            rootView.findViewById<Toolbar>(R.id.qiwi_toolbar)!!,
            rootView.findViewById<EditText>(R.id.amount_edit_cost)!!,
            listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7,
                R.id.button8, R.id.button9, R.id.button_point, R.id.button11).map { rootView.findViewById<Button>(it)!! },
            rootView.findViewById<Button>(R.id.button12)!!,
            rootView.findViewById<Button>(R.id.amount_buttonOne)!!
        )
    }
}

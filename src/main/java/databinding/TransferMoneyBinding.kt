/*
 * Binds the money transfer form: driver and amount inputs, a next button, a driver name block with
 * its value text, and a continue button, all found by bind under a LinearLayout root that inflate
 * creates.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/transfer_money.xml. */
class TransferMoneyBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val etDriver: EditText,
    @JvmField val etAmount: EditText,
    @JvmField val btnNext: Button,
    @JvmField val cvDriverName: LinearLayout,
    @JvmField val tvDriverName: TextView,
    @JvmField val btnContinue: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TransferMoneyBinding {
            // The detached inflate keeps the returned view as the form's own root.
            val root = inflater.inflate(R.layout.transfer_money, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each findViewById takes its view type from the constructor parameter in the same
         * position, so the ids must be listed in field order: driver, amount, next, name block,
         * name value, continue.
         */
        @JvmStatic
        fun bind(rootView: View): TransferMoneyBinding = TransferMoneyBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.et_fragment_transfer_money_driver),
            rootView.findViewById(R.id.et_fragment_transfer_money_amount),
            rootView.findViewById(R.id.ib_fragment_transfer_money_next),
            rootView.findViewById(R.id.cv_fragment_transfer_money_driver_name),
            rootView.findViewById(R.id.tv_fragment_transfer_money_driver_name_value),
            rootView.findViewById(R.id.btn_fragment_transfer_money_continue)
        )
    }
}

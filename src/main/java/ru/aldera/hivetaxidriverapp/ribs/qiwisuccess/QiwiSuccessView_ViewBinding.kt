/*
 * Wires QiwiSuccessView to its layout. The toolbar, amount and phone text views go into the view's
 * fields, and the finish button forwards clicks to onFinishClick. unbind may run only once; it
 * drops the target and the button's listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import android.view.View
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** ButterKnife's binding of QiwiSuccessView (what its annotation processor makes from @BindView/@OnClick). */
internal class QiwiSuccessView_ViewBinding @UiThread constructor(target: QiwiSuccessView, source: View) : Unbinder {
    private var target: QiwiSuccessView? = target
    /**
     * A missing id fails here, at construction, with the description in the message.
     */
    private val finish: View = Utils.findRequiredView(source, R.id.f_fpfinish_money_button_finish, "method 'onFinishClick'")

    init {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.qiwi_toolbar, "field 'toolbar'", Toolbar::class.java)
        target.textViewSumma = Utils.findRequiredViewAsType(source, R.id.f_fpfinish_money_text_summa, "field 'textViewSumma'", TextView::class.java)
        target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.f_fpfinish_money_text_phone, "field 'textViewPhone'", TextView::class.java)
        finish.setOnClickListener(object : DebouncingOnClickListener() {
            // Calls the constructor's non-null target, not the field that unbind clears.
            override fun doClick(v: View) = target.onFinishClick()
        })
    }

    override fun unbind() {
        checkNotNull(target) { "Bindings already cleared." }
        target = null
        finish.setOnClickListener(null)
    }
}

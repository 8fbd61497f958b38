/*
 * Wires QiwiPhoneView to its layout. The toolbar and phone spinner go into the view's fields, and
 * the select-phone and tutorial views forward clicks to its handlers. unbind may run only once; it
 * drops the target and both click listeners.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.view.View
import android.widget.Spinner
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** ButterKnife's binding of QiwiPhoneView (what its annotation processor makes from @BindView/@OnClick). */
internal class QiwiPhoneView_ViewBinding @UiThread constructor(target: QiwiPhoneView, source: View) : Unbinder {
    private var target: QiwiPhoneView? = target
    /**
     * findRequiredView throws, naming the description, when the id is absent from the layout.
     */
    private val select: View = Utils.findRequiredView(source, R.id.select_phone_button, "method 'onClickButtonSelectPhone'")
    private val tutorial: View = Utils.findRequiredView(source, R.id.f_paysdera_text_showtutorial, "method 'onShowTutorial'")

    init {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.qiwi_toolbar, "field 'toolbar'", Toolbar::class.java)
        target.spinner = Utils.findRequiredViewAsType(source, R.id.select_phone_spinner, "field 'spinner'", Spinner::class.java)
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has run the
        // reset posted by the first click.
        select.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = target.onClickButtonSelectPhone()
        })
        tutorial.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = target.onShowTutorial()
        })
    }

    override fun unbind() {
        // A second call throws IllegalStateException.
        checkNotNull(target) { "Bindings already cleared." }
        target = null
        select.setOnClickListener(null)
        tutorial.setOnClickListener(null)
    }
}

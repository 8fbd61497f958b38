/*
 * Binds the card payment screen's views to TinkoffView's fields and routes three clicks to its
 * handlers. Each required view is found by id in the source view, and the lookup fails if the view
 * is missing or has the wrong type. Every view given a listener is recorded so that unbind can
 * clear it, and unbind may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** ButterKnife's binding of TinkoffView (what its annotation processor makes from @BindView/@OnClick). */
class TinkoffView_ViewBinding @UiThread constructor(target: TinkoffView, source: View) : Unbinder {
    /**
     * Nullable so that unbind can drop the reference and detect a second call.
     */
    private var target: TinkoffView? = target
    /**
     * Holds every view given a listener, so that unbind can remove each one.
     */
    private val clicks = ArrayList<View>()

    init {
        target.vToolbar = Utils.findRequiredViewAsType(source, R.id.pc_toolbar, "field 'vToolbar'", Toolbar::class.java)
        target.vCardList = Utils.findRequiredViewAsType(source, R.id.pc_cardlist, "field 'vCardList'", LinearLayout::class.java)
        // Looked up as a plain View because it is only clicked.
        target.vContinue = Utils.findRequiredView(source, R.id.pc_continue, "field 'vContinue' and method 'onContinueClicked'")
        target.vMoneyPlacement = Utils.findRequiredViewAsType(source, R.id.pc_money_placement, "field 'vMoneyPlacement'", LinearLayout::class.java)
        target.vMoneySum = Utils.findRequiredViewAsType(source, R.id.pc_money_summ, "field 'vMoneySum'", EditText::class.java)
        target.comissionValue = Utils.findRequiredViewAsType(source, R.id.pc_comission_value, "field 'comissionValue'", TextView::class.java)
        target.ofertaLink = Utils.findRequiredView(source, R.id.oferta_link, "field 'ofertaLink' and method 'onOfertaLink'")
        // All fields are set before any click is attached, since the handlers read those fields
        // from target.
        click(target.vContinue) { target.onContinueClicked() }
        click(target.ofertaLink) { target.onOfertaLink() }
        click(Utils.findRequiredView(source, R.id.pc_add, "method 'onAddCardClicked'")) { target.onAddCardClicked() }
    }

    private fun click(view: View, action: () -> Unit) {
        clicks.add(view)
        // DebouncingOnClickListener ignores repeated taps that arrive before the next frame.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = action()
        })
    }

    override fun unbind() {
        // A second unbind throws IllegalStateException with this message.
        checkNotNull(target) { "Bindings already cleared." }
        target = null
        clicks.forEach { it.setOnClickListener(null) }
        clicks.clear()
    }
}

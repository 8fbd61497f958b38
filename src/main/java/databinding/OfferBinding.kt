/*
 * Binds the offer layout's FrameLayout root and its ten children: text labels, a route container,
 * a timer ProgressBar and two action views. All of them are resolved once in bind, in the order
 * the private constructor expects, so the caller can fill the labels, update the progress bar and
 * wire both actions straight from the fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/offer.xml. */
class OfferBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val tvOfferTitle: TextView,
    @JvmField val llOfferRoute: LinearLayout,
    @JvmField val tvOfferDistance: TextView,
    @JvmField val tvOfferCost: TextView,
    @JvmField val tvOfferPayment: TextView,
    @JvmField val tvOfferTariff: TextView,
    @JvmField val tvOfferTime: TextView,
    @JvmField val pbOfferTime: ProgressBar,
    @JvmField val btnOfferDecline: TextView,
    @JvmField val btnOfferAccept: TextView
) : ViewBinding {

    /**
     * Returns the FrameLayout that bind cast; callers attach this view, not the individual
     * children.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferBinding {
            // The parent only supplies layout params here; adding the view to it happens on the
            // next line, and only if asked.
            val root = inflater.inflate(R.layout.offer, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): OfferBinding = OfferBinding(
            rootView as FrameLayout,
            rootView.findViewById<TextView>(R.id.tv_offer_title)!!,
            rootView.findViewById<LinearLayout>(R.id.ll_offer_route)!!,
            rootView.findViewById<TextView>(R.id.tv_offer_distance)!!,
            rootView.findViewById<TextView>(R.id.tv_offer_cost)!!,
            rootView.findViewById<TextView>(R.id.tv_offer_payment)!!,
            rootView.findViewById<TextView>(R.id.tv_offer_tariff)!!,
            rootView.findViewById<TextView>(R.id.tv_offer_time)!!,
            rootView.findViewById<ProgressBar>(R.id.pb_offer_time)!!,
            rootView.findViewById<TextView>(R.id.btn_offer_decline)!!,
            rootView.findViewById<TextView>(R.id.btn_offer_accept)!!
        )
    }
}

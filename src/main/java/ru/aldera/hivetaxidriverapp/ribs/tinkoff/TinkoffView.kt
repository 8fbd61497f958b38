/*
 * Shows the driver's saved bank cards and lets them attach a card, remove one, or pay an amount
 * with the selected card through the Tinkoff acquiring SDK. onCreate builds the SDK client and
 * loads cards on an IO coroutine, and renderCards fills vCardList and cardViews together on the
 * main thread. Adding a card first looks up the customer by worker key over the REST api. If the
 * lookup does not succeed, addCustomer and AddCustomerCallback create the customer, and then
 * onCustomerAdded opens the SDK attach form. The SDK forms answer through
 * MainActivity.resultListener, which onCreate points at onFormResult and onDestroy clears.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import config.TinkoffConfig
import databinding.TinkoffViewBinding
import di.AppComponent2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.ResponseAddCustomer
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import ru.tinkoff.acquiring.sdk.AcquiringSdkException
import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.AttachCardFormActivity
import ru.tinkoff.acquiring.sdk.Card
import ru.tinkoff.acquiring.sdk.CardStatus
import ru.tinkoff.acquiring.sdk.CheckType
import ru.tinkoff.acquiring.sdk.Money
import ru.tinkoff.acquiring.sdk.OnAttachCardListener
import ru.tinkoff.acquiring.sdk.OnPaymentListener
import ru.tinkoff.acquiring.sdk.PayFormActivity
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import utils.isLightTheme
import viewmodel.TinkoffPresenter
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@SuppressLint("ViewConstructor")
class TinkoffView : BaseFrameLayout<TinkoffViewBinding, TinkoffPresenter> {

    /**
     * Null until onCreate builds it; loadCardList and removeCard dereference it with !!, so they
     * must run after onCreate.
     */
    private var acquiring : AcquiringSdk? = null
    private val profile = (App.instance.appComponent as AppComponent2).profile()
    private val api = (App.instance.appComponent as AppComponent2).network().tinkoffApi

    /**
     * Holds the rows of vCardList in the same order. A card counts as selected when its
     * selectedView is VISIBLE.
     */
    private val cardViews = ArrayList<CardItem>()

    // The terminal's keys (TinkoffConfig.keys: terminal key, password, public key).
    private val terminalKey: String? get() = TinkoffConfig.keys.getOrNull(0)
    /**
     * Each getter reads TinkoffConfig.keys on every access and yields null when the array is too
     * short.
     */
    private val terminalPassword: String? get() = TinkoffConfig.keys.getOrNull(1)
    private val publicKey: String? get() = TinkoffConfig.keys.getOrNull(2)

    @BindView(R.id.pc_toolbar)
    lateinit var vToolbar : Toolbar

    @BindView(R.id.pc_cardlist)
    lateinit var vCardList : LinearLayout

    @BindView(R.id.pc_continue)
    lateinit var vContinue : View

    @BindView(R.id.pc_money_placement)
    lateinit var vMoneyPlacement : LinearLayout

    @BindView(R.id.pc_money_summ)
    lateinit var vMoneySum : EditText

    @BindView(R.id.pc_comission_value)
    lateinit var comissionValue : TextView

    @BindView(R.id.oferta_link)
    lateinit var ofertaLink : View

    constructor(b: TinkoffViewBinding, viewModel: TinkoffPresenter, context: Context) : super(b, viewModel, context)

    override fun onCreate() {
        super.onCreate()
        // Binding comes first because every @BindView field is lateinit and is read later in this
        // method.
        butterknife.ButterKnife.bind(this)
        AcquiringSdk.setDebug(false)
        val length = "\u20bd"
        vMoneySum.hint = String.format("0%s", length)
        // The client is built before loadCardList, which uses acquiring!! inside its coroutine.
        acquiring = AcquiringSdk(terminalKey, terminalPassword, publicKey)
        // The SDK's forms answer through the activity's results.
        (getActivity() as? MainActivity)?.resultListener = ::onFormResult
        vToolbar.setTitle(context.getString(R.string.bank_card))
        vToolbar.setOnBackClickListener(ViewClickDispatcher(this, 12))
        loadCardList()
        comissionValue.visibility = View.GONE
    }

    @OnClick(R.id.oferta_link)
    fun onOfertaLink() {
        viewModel.openOferta()
    }

    @OnClick(R.id.pc_add)
    fun onAddCardClicked() {
        // Every SDK and api call here uses this same customer key, so lookup, creation, card list
        // and removal all address one customer.
        val key = generateWorkerKey()
        var signature : String? = null
        try {
            // The token is the SHA-256 hex of customer key, terminal password and terminal key.
            signature = sha256Hex(key + terminalPassword + terminalKey)
        } catch (e  : NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e  : UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // When getCustomer answers Success true, the customer exists and the attach form opens at
        // once. Otherwise addCustomer creates the customer first.
        api.getCustomer(terminalKey, key, signature).enqueue(object  : Callback<ResponseAddCustomer?> {
            override fun onFailure(call: Call<ResponseAddCustomer?>, t: Throwable) {
                t.printStackTrace()
                Toast.makeText(context, t.localizedMessage, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<ResponseAddCustomer?>, response: Response<ResponseAddCustomer?>) {
                val resp = response.body()
                // With a null body, for example on a non-2xx status, the toast shows the HTTP
                // status message and the flow stops.
                if (resp == null) {
                    Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show()
                    return
                }
                if (resp.Success) {
                    onCustomerAdded()
                } else {
                    addCustomer()
                }
            }
        })
    }

    @OnClick(R.id.pc_continue)
    fun onContinueClicked() {
        // There is nothing to pay with when no rows are shown, and renderCards also hides this
        // button in that case.
        if (cardViews.size == 0)
            return

        var targetCard: Card? = null
        // The first row with a visible marker wins. If no marker is visible, the tap falls back to
        // the add-card flow.
        for (cardItem in cardViews) {
            if (cardItem.selectedView.visibility == View.VISIBLE) {
                targetCard = cardItem.card
                break
            }
        }

        if (targetCard == null) {
            onAddCardClicked()
            return
        }

        // The button works in two steps: the first tap only reveals the amount field, and the next
        // tap validates the amount and starts payment.
        if (vMoneyPlacement.visibility == View.VISIBLE) {
            var value = vMoneySum.text.toString()
            // Empty input counts as 0 and a comma is read as the decimal point, so "150,5" becomes
            // 150.5. "1,000,5" becomes "1.000.5", which fails to parse and is treated as 0, so the
            // toast appears.
            value = if (value.isEmpty()) "0" else value.replace(',', '.')
            if ((value.toDoubleOrNull() ?: 0.0) <= 0) {
                Toast.makeText(context, R.string.text_set_summ, Toast.LENGTH_LONG).show()
            } else {
                comissionValue.visibility = View.GONE

                val descriotion = context.getString(R.string.fc_pay_title)
                // The order id is the driver's first phone without "+".
                val phone = profile.contacts[0].value!!.replace("+", "")

                // The pay form gets the selected card's id and the worker key as customer. Its
                // answer comes back to onFormResult with request code 4528.
                PayFormActivity.init(terminalKey, terminalPassword, publicKey)
                    .prepare(phone, Money.ofRubles(java.lang.Double.valueOf(value)), descriotion, "", targetCard.cardId, null, false, true)
                    .setCustomerKey(generateWorkerKey())
                    .startActivityForResult(getActivity(), 4528)
            }
        } else {
            vMoneyPlacement.visibility = View.VISIBLE
        }
    }

    private fun removeCard(targetView: View, target: CardItem, card : Card, currentView: View) {
        // The row and its entry are dropped before the SDK call runs on IO, and an
        // AcquiringSdkException there is only printed. If the removed row was the selected one, no
        // marker stays visible, so Continue then opens the add-card flow.
        vCardList.removeView(targetView)
        cardViews.remove(target)
        getScope().launch(Dispatchers.IO) {
            try {
                acquiring!!.removeCard(generateWorkerKey(), card.cardId)
            } catch (ex : AcquiringSdkException) {
                ex.printStackTrace()
            }
        }
    }

    private fun selectCardView(selected: View, currentView: View) {
        // Every marker is hidden before the tapped one is shown, so after a tap exactly one card
        // is selected for onContinueClicked.
        cardViews.forEach { it.selectedView.visibility = View.INVISIBLE }
        selected.visibility = View.VISIBLE
    }

    private fun renderCards(cards: Array<Card>?) {
        // Views and cardViews are cleared together so they stay aligned on every reload.
        vCardList.removeAllViews()
        cardViews.clear()
        if (cards == null || cards.isEmpty()) {
            vContinue.visibility = View.GONE
            ofertaLink.visibility = View.GONE
            return
        }
        val inflater = LayoutInflater.from(vCardList.context)
        var first = true
        for (card in cards!!) {
            // Deleted cards get no row. If every card is deleted, first stays true and the screen
            // shows no cards.
            if (card.status == CardStatus.DELETED) {
                continue
            }
            val currentView = inflater.inflate(R.layout.i_pay_card, vCardList, false)
            (currentView.findViewById<View>(R.id.ipc_name) as TextView).text = card.pan
            val removeTrigger = currentView.findViewById<View>(R.id.ipc_garbage) as ImageView
            removeTrigger.setImageResource(if (isLightTheme(context)) R.drawable.garbage else R.drawable.garbage_n)
            vCardList.addView(currentView)
            val selected = currentView.findViewById<View>(R.id.ipc_selected)
            val item = CardItem(card, selected)
            cardViews.add(item)
            // Each listener captures its own row, item and card, so removal and selection act only
            // on the tapped card.
            removeTrigger.setOnClickListener({v -> removeCard(currentView, item, card, v) })
            currentView.setOnClickListener { v -> selectCardView(selected, v) }
            first = false
        }
        if (first) {
            vContinue.visibility = View.GONE
            ofertaLink.visibility = View.GONE
        } else {
            // The first shown card is preselected. For [DELETED, A, B] the rows are A and B, and A
            // is marked.
            cardViews[0].selectedView.visibility = View.VISIBLE
            vContinue.visibility = View.VISIBLE
            ofertaLink.visibility = View.VISIBLE
        }
    }

    /**
     * For back handling, one press closes the amount field if it is open, and the next press
     * closes the screen through the presenter.
     */
    private fun hideMoneyOrClose() {
        if (vMoneyPlacement.visibility == View.VISIBLE) {
            vMoneyPlacement.visibility = View.GONE
        } else {
            viewModel.close()
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun sha256Hex(data: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.reset()
        val array = digest.digest(data.toByteArray(charset("UTF-8")))
        val hax = StringBuilder()
        // Each byte becomes two hex digits, 64 characters in all. Byte -1 gives 0xff + 0x100 =
        // 0x1ff, then "1ff" becomes "ff". Byte 5 gives 0x105, then "105" becomes "05".
        for (b in array) {
            // Adding 0x100 keeps a leading zero, which substring(1) then leaves in place.
            hax.append(((b.toInt() and 0xff) + 0x100).toString(16).substring(1))
        }
        return hax.toString()
    }

    @SuppressLint("DefaultLocale")
    private fun generateWorkerKey(): String {
        // For example, workerId 42 gives "worker_42".
        return String.format("worker_%d", profile.workerId)
    }

    private fun addCustomer() {
        val key: String? = generateWorkerKey()
        var signature: String? = null
        try {
            // The signature is built the same way as in onAddCardClicked; only the endpoint
            // differs. AddCustomerCallback calls onCustomerAdded when creation succeeds.
            signature = sha256Hex(key + terminalPassword + terminalKey)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        api.initAddCustomer(terminalKey, key, signature).enqueue(AddCustomerCallback(this))
    }

    /** The customer exists: the SDK's card form opens; its answer comes to onFormResult (4529). */
    internal fun onCustomerAdded() {
        AttachCardFormActivity.init(terminalKey, terminalPassword, publicKey)
            .prepare(generateWorkerKey(), CheckType.NO, true, null)
            .startActivityForResult(getActivity(), 4529)
    }

    /**
     * Answers of the SDK's forms: 4529 attach card (a new card reloads the list), 4528 payment.
     * Cancelled forms change nothing; the others tell the outcome in a toast.
     */
    fun onFormResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The two codes are tested separately, and any other request code is ignored.
        if (requestCode == 4529)
            AttachCardFormActivity.dispatchResult(resultCode, data, object : OnAttachCardListener {
                override fun onSuccess(cardId: String) {
                    Toast.makeText(context, R.string.text_success_attach, Toast.LENGTH_LONG).show()
                    // The list is reloaded from the SDK so the new card appears as a row.
                    loadCardList()
                }

                override fun onCancelled() {}

                override fun onError(e: Exception) {
                    Toast.makeText(context, R.string.text_error_attach, Toast.LENGTH_LONG).show()
                }
            })
        if (requestCode == 4528)
            PayFormActivity.dispatchResult(resultCode, data, object : OnPaymentListener {
                override fun onSuccess(paymentId: Long) {
                    Toast.makeText(context, R.string.text_success_payment, Toast.LENGTH_LONG).show()
                    // Hiding the field returns Continue to its first step for the next payment.
                    vMoneyPlacement.visibility = View.GONE
                }

                override fun onCancelled() {}

                override fun onError(e: Exception) {
                    Toast.makeText(context, R.string.text_error_payment, Toast.LENGTH_LONG).show()
                }
            })
    }

    override fun onDestroy() {
        val activity = getActivity() as? MainActivity
        // Bound references to the same function on the same receiver compare equal, so the
        // listener is cleared only if it still belongs to this view. A listener that another view
        // set later is kept.
        if (activity?.resultListener == ::onFormResult) activity.resultListener = null
        super.onDestroy()
    }

    private fun loadCardList() {
        // The SDK call runs on IO, and rendering switches to Main because it touches views. Errors
        // are only printed, which leaves the current rows as they were.
        getScope().launch(Dispatchers.IO) {
            try {
                val cards = acquiring!!.getCardList(generateWorkerKey())
                withContext(Dispatchers.Main) {
                    renderCards(cards)
                }

            } catch (ex: AcquiringSdkException) {
                ex.printStackTrace()
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
        }
    }


    /**
     * Exposes the private hideMoneyOrClose as a static method for callers outside the class.
     */
    companion object {
        @JvmStatic
        fun hideMoneyOrClose(view: TinkoffView) = view.hideMoneyOrClose()
    }
}

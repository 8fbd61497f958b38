/*
 * Shows the completed payment's amount and phone and offers one way out. onCreate binds the views,
 * sets the title and the back dispatch, then fills the two text fields. The finish button and the
 * static back handler both end in viewModel.close().
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import databinding.QiwiSuccessBinding
import paysuccess.QiwiSuccessInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@SuppressLint("ViewConstructor")
internal class QiwiSuccessView(
    private val digits: String,
    private val phone: String,
    binding: QiwiSuccessBinding,
    viewModel: QiwiSuccessInteractor,
    context: Context
) : BaseFrameLayout<QiwiSuccessBinding, QiwiSuccessInteractor>(binding, viewModel, context) {
    @BindView(R.id.qiwi_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.f_fpfinish_money_text_summa)
    lateinit var textViewSumma: TextView

    @BindView(R.id.f_fpfinish_money_text_phone)
    lateinit var textViewPhone: TextView

    override fun onCreate() {
        super.onCreate()
        // This must run before the lateinit views are used, or they throw.
        ButterKnife.bind(this)

        toolbar.setTitle(context.getString(R.string.pay_qiwi_header))
        // The back click goes through ViewClickDispatcher with this view and the code 5.
        toolbar.setOnBackClickListener(ViewClickDispatcher(this, 5))

        // The amount is shown exactly as passed, followed by a space and the ruble sign. For
        // example, digits "250" becomes "250 ₽". No number parsing or formatting happens here.
        textViewSumma.text = String.format("%s %s", digits, "\u20bd")
        textViewPhone.text = phone
    }

    /**
     * Finishing and pressing back have the same effect: both close the interactor.
     */
    @OnClick(R.id.f_fpfinish_money_button_finish)
    fun onFinishClick() {
        viewModel.close()
    }


    companion object {
        @JvmStatic
        fun onBackPressed(view: QiwiSuccessView) = view.viewModel.close()
    }
}

/*
 * Shows the phone numbers in a spinner and sends the chosen one to QiwiPhoneInteractor. onCreate
 * binds the toolbar and spinner, sets the title and back handling, and fills the spinner through
 * PhoneNumberAdapter. After that, the select button calls selectPhone with the spinner's current
 * item, the operation id and the whole list. The tutorial link calls openTutorial with a URL
 * string taken from resources. The static onBackPressed closes the interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import orderdetails.ViewClickDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import databinding.QiwiPhoneBinding
import phonepay.QiwiPhoneInteractor
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import utils.ThemeColorResolver

@SuppressLint("ViewConstructor")
internal class QiwiPhoneView(
    private val phoneNumbers: List<String>,
    private val operationId: Long,
    qiwiPhoneBinding: QiwiPhoneBinding,
    viewModel: QiwiPhoneInteractor,
    context: Context
) : BaseFrameLayout<QiwiPhoneBinding, QiwiPhoneInteractor>(qiwiPhoneBinding, viewModel, context) {
    @BindView(R.id.qiwi_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.select_phone_spinner)
    lateinit var spinner: Spinner

    override fun onCreate() {
        super.onCreate()
        // Binding has to run before the toolbar and spinner are touched. Until then these lateinit
        // fields throw UninitializedPropertyAccessException.
        ButterKnife.bind(this)
        toolbar.setTitle(context.getString(R.string.pay_qiwi_header))
        // The back click is routed through ViewClickDispatcher with this view and the code 4, not
        // through a lambda here.
        toolbar.setOnBackClickListener(ViewClickDispatcher(this, 4))
        val phoneNumberAdapter = PhoneNumberAdapter(context,
            R.layout.phone_row, phoneNumbers.toTypedArray())
        // With a non-empty list, the spinner preselects position 0, so a selected item exists
        // before the user touches it.
        spinner.setAdapter(phoneNumberAdapter)
    }

    @OnClick(R.id.select_phone_button)
    fun onClickButtonSelectPhone() {
        // This relies on phoneNumbers being non-empty. With no items, selectedItem is null and
        // toString() cannot be called on it.
        val selectedPhoneNumber = spinner.selectedItem.toString()

        // The full list is passed along with the chosen number, so the interactor receives both
        // the choice and the alternatives.
        viewModel.selectPhone(selectedPhoneNumber, operationId, phoneNumbers)
    }

    @OnClick(R.id.f_paysdera_text_showtutorial)
    fun onShowTutorial() {
        val link = context.getString(R.string.youtube_pay_qiwi_showtutorial)
        viewModel.openTutorial(link)
    }

    /**
     * A single row builder serves both the closed spinner and its dropdown. `context!!` throws if
     * a null context is passed.
     */
    private class PhoneNumberAdapter(context: Context?, textViewResourceId: Int, private val phoneNumbers: Array<String>) : ArrayAdapter<String>(context!!, textViewResourceId, phoneNumbers) {
        private fun createRowView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled convertView is reused and only its text is replaced. A row is inflated
            // only when there is nothing to recycle.
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.phone_row, parent, false)

            val number = view.findViewById<TextView>(R.id.phone_number)
            number.text = phoneNumbers[position]

            // The themed background is applied to the parent container, not to the row itself. It
            // is reapplied on every row bind.
            val color = ThemeColorResolver.resolve(parent.context,  R.attr.color_background)
            parent.setBackgroundColor(color)

            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createRowView(position, convertView, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createRowView(position, convertView, parent)
        }
    }


    companion object {
        @JvmStatic
        fun onBackPressed(view: QiwiPhoneView) = view.viewModel.close()
    }
}

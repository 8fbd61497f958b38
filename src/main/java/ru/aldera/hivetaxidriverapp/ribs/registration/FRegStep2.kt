/*
 * Fills the second registration step from the shared form held by ActivityRegistration and writes
 * the typed document number back to it. Choice rows hand off to the host's list screen, and the
 * view is rebuilt from the form on return. Next checks the form and asks the host for step 3.
 * onPause also stores the number, so leaving the step never loses it.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * Second registration step: the driver's document (type, country, issuer, number) and district.
 * The four choices open FRegListData; the number is typed. Arguments: device is the list the
 * driver came back from (-1 = none) and warning_show tells that this list had nothing to pick, so
 * a warning naming it is shown.
 */
class FRegStep2 : RegFragment() {

    /**
     * Bound in onCreateView; onPause, bindChoice and onNext all read it, so they need the view
     * created first.
     */
    private lateinit var documentNumber: EditText

    /**
     * Cast on every access; it throws when the fragment is detached or its host is another
     * activity.
     */
    private val activityRegistration get() = requireActivity() as ActivityRegistration

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_reg_step_2, container, false)
        val activity = activityRegistration
        val form = activity.data.form
        activity.setTitle(getString(R.string.reg_step2_title))

        bindChoice(view, R.id.reg_doc_type, FRegListData.TYPE_DOCUMENT_TYPE, form.documentType?.name)
        bindChoice(view, R.id.reg_doc_country, FRegListData.TYPE_DOCUMENT_COUNTRY, form.documentCountry?.name)
        bindChoice(view, R.id.reg_doc_issuer, FRegListData.TYPE_DOCUMENT_ISSUER, form.documentIssuer?.name)
        bindChoice(view, R.id.reg_district, FRegListData.TYPE_DISTRICT, districtName(form.districtId))

        documentNumber = view.findViewById<EditText>(R.id.reg_doc_number)!!
        documentNumber.setText(form.documentNumber)

        val args = requireArguments()
        val warning = view.findViewById<TextView>(R.id.reg_step2_warning)!!
        val device = args.getInt(ARG_DEVICE, -1)
        // Both conditions are needed: device -1, the default, hides the warning even when
        // warning_show is true.
        if (args.getBoolean(ARG_WARNING_SHOW) && device >= 0) {
            warning.text = getString(R.string.reg_list_empty, getString(FRegListData.titleOf(device)))
            warning.visibility = View.VISIBLE
        } else {
            warning.visibility = View.GONE
        }

        view.findViewById<View>(R.id.reg_step2_next)!!.setOnClickListener { onNext() }
        return view
    }

    override fun onPause() {
        super.onPause()
        activityRegistration.data.form.documentNumber = documentNumber.text.toString().trim()
    }

    private fun bindChoice(root: View, id: Int, type: Int, chosen: String?) {
        val view = root.findViewById<TextView>(id)!!
        // A null or empty choice leaves the layout's own text in place.
        if (!chosen.isNullOrEmpty()) view.text = chosen
        view.setOnClickListener {
            // Saved before the list opens, so the number survives the step being rebuilt from the
            // form.
            activityRegistration.data.form.documentNumber = documentNumber.text.toString().trim()
            activityRegistration.showListData(type)
        }
    }

    private fun districtName(districtId: String?): String? {
        // The id is 1-based text: "3" gives index 2, the third district name; "0", non-numeric or
        // out-of-range ids give null.
        val index = districtId?.toIntOrNull()?.minus(1) ?: return null
        val names = resources.getStringArray(FRegListData.arrayOf(FRegListData.TYPE_DISTRICT))
        return names.getOrNull(index)
    }

    private fun onNext() {
        val form = activityRegistration.data.form
        form.documentNumber = documentNumber.text.toString().trim()
        // The number is trimmed first, so spaces alone count as empty and block the step.
        if (form.documentType == null || form.documentCountry == null || form.documentIssuer == null ||
            form.districtId == null || form.documentNumber.isNullOrEmpty()
        ) {
            showErrorResource(R.string.reg_error_fill_fields)
            return
        }
        activityRegistration.showStep3()
    }

    companion object {
        private const val ARG_DEVICE = "device"
        private const val ARG_WARNING_SHOW = "warning_show"

        @JvmStatic
        fun newInstance(device: Int, warning_show: Boolean) = FRegStep2().apply {
            arguments = Bundle().apply {
                putInt(ARG_DEVICE, device)
                putBoolean(ARG_WARNING_SHOW, warning_show)
            }
        }
    }
}

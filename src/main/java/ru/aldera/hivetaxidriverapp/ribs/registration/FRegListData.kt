/*
 * Shows one of four string-array lists, chosen by the type argument, and titles the activity to
 * match. The tapped entry is written into the registration form before the activity returns to
 * step 2. The list type comes only from the fragment arguments, so instances must be made with
 * newInstance.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * A list the driver picks one entry from for step 2: document type, document country, document
 * issuer or district ([TYPE_DOCUMENT_TYPE] ...). An entry's id is its place in the list, from 1.
 * The pick goes to the wizard's form and step 2 is shown again; an empty list goes back to step 2
 * with its warning.
 */
class FRegListData : RegFragment() {

    /**
     * Read on every access. requireArguments throws when no arguments were set.
     */
    private val type get() = requireArguments().getInt(ARG_TYPE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_reg_list_data, container, false)
        val activity = requireActivity() as ActivityRegistration
        val names = entries(type)
        activity.setTitle(getString(titleOf(type)))
        val list = view.findViewById<ListView>(R.id.reg_list)!!
        list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, names)
        // Example: tapping the third row stores Item(3, its text). names does not change, so the
        // positions index it directly.
        list.setOnItemClickListener { _, _, position, _ ->
            val item = RegistrationForm.Item(position + 1, names[position])
            val form = activity.data.form
            when (type) {
                TYPE_DOCUMENT_TYPE -> form.documentType = item
                TYPE_DOCUMENT_COUNTRY -> form.documentCountry = item
                TYPE_DOCUMENT_ISSUER -> form.documentIssuer = item
                // Only the district keeps just its id, stored as a string.
                TYPE_DISTRICT -> form.districtId = item.id.toString()
            }
            activity.showStep2(type, false)
        }
        // This runs during view creation, before the list is ever shown.
        if (names.isEmpty()) activity.showStep2(type, true)
        return view
    }

    /**
     * The arrayOf called here is the companion's, which returns a resource id; it takes precedence
     * over Kotlin's arrayOf.
     */
    private fun entries(type: Int): Array<String> = resources.getStringArray(arrayOf(type))

    companion object {
        const val TYPE_DOCUMENT_TYPE = 0
        const val TYPE_DOCUMENT_COUNTRY = 1
        const val TYPE_DOCUMENT_ISSUER = 2
        const val TYPE_DISTRICT = 3

        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(type: Int) = FRegListData().apply {
            arguments = Bundle().apply { putInt(ARG_TYPE, type) }
        }

        /** The string-array resource of a list type. */
        fun arrayOf(type: Int) = when (type) {
            // Any type outside 0 to 2, the district included, falls to the last branch and gives
            // the district list. titleOf follows the same rule.
            TYPE_DOCUMENT_TYPE -> R.array.reg_list_document_types
            TYPE_DOCUMENT_COUNTRY -> R.array.reg_list_document_countries
            TYPE_DOCUMENT_ISSUER -> R.array.reg_list_document_issuers
            else -> R.array.reg_list_districts
        }

        /** The title string of a list type. */
        fun titleOf(type: Int) = when (type) {
            TYPE_DOCUMENT_TYPE -> R.string.reg_document_type
            TYPE_DOCUMENT_COUNTRY -> R.string.reg_document_country
            TYPE_DOCUMENT_ISSUER -> R.string.reg_document_issuer
            else -> R.string.reg_district
        }
    }
}

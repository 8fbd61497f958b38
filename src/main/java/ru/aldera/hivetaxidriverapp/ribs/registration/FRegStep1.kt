/*
 * Runs the first registration step. The fields are filled from the activity's form when the view
 * is made and written back on pause and on Next, so the form always holds the latest input. Next
 * checks the required fields and the date before asking the activity for step 2. The step also
 * stamps the registration with the session's fleet id when none is set.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import ru.aldera.hivetaxidriverapp.util.AppSession
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * First registration step: the driver's names, birth date (dd.MM.yyyy), gender and e-mail.
 * What is typed goes to the wizard's form when the step pauses, so it is saved with the state.
 */
class FRegStep1 : RegFragment() {

    private lateinit var lastName: EditText
    private lateinit var firstName: EditText
    private lateinit var middleName: EditText
    private lateinit var birthDate: EditText
    private lateinit var email: EditText
    private lateinit var gender: RadioGroup

    /**
     * Looked up through the activity on every access.
     */
    private val registration get() = (requireActivity() as ActivityRegistration).data

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_reg_step_1, container, false)
        lastName = view.findViewById<EditText>(R.id.reg_last_name)!!
        firstName = view.findViewById<EditText>(R.id.reg_first_name)!!
        middleName = view.findViewById<EditText>(R.id.reg_middle_name)!!
        birthDate = view.findViewById<EditText>(R.id.reg_birth_date)!!
        email = view.findViewById<EditText>(R.id.reg_email)!!
        gender = view.findViewById<RadioGroup>(R.id.reg_gender)!!
        view.findViewById<View>(R.id.reg_step1_next)!!.setOnClickListener { onNext() }

        // The fleet id is filled only when unset, so coming back to this step keeps the first
        // value.
        val data = registration
        // The fleet picked on the registration entry screen stays with this registration.
        if (data.registration.id == null) data.registration.id = AppSession.fleetId
        val form = data.form
        lastName.setText(form.lastName)
        firstName.setText(form.firstName)
        middleName.setText(form.middleName)
        birthDate.setText(form.birthDate)
        email.setText(form.email)
        // A genderId of 0, or any other value, leaves no button checked.
        when (form.genderId) {
            GENDER_MALE -> gender.check(R.id.reg_gender_male)
            GENDER_FEMALE -> gender.check(R.id.reg_gender_female)
        }
        (activity as ActivityRegistration).setTitle(getString(R.string.reg_step1_title))
        return view
    }

    /**
     * Saving on pause keeps the input when the step is replaced.
     */
    override fun onPause() {
        super.onPause()
        saveForm()
    }

    private fun saveForm() {
        val form = registration.form
        form.lastName = lastName.text.toString().trim()
        form.firstName = firstName.text.toString().trim()
        form.middleName = middleName.text.toString().trim()
        form.birthDate = birthDate.text.toString().trim()
        form.email = email.text.toString().trim()
        // 0 means no gender was chosen, and onNext refuses it.
        form.genderId = when (gender.checkedRadioButtonId) {
            R.id.reg_gender_male -> GENDER_MALE
            R.id.reg_gender_female -> GENDER_FEMALE
            else -> 0
        }
    }

    private fun onNext() {
        // The form is saved first so that the checks see what is on screen now.
        saveForm()
        val form = registration.form
        // The middle name and e-mail may stay empty.
        if (form.lastName.isNullOrEmpty() || form.firstName.isNullOrEmpty() || form.genderId == 0) {
            showErrorResource(R.string.reg_error_fill_fields)
            return
        }
        if (!isDate(form.birthDate)) {
            showErrorResource(R.string.date_time_error)
            return
        }
        (requireActivity() as ActivityRegistration).showStep2(-1, false)
    }

    /** A real calendar date written as dd.MM.yyyy. */
    private fun isDate(text: String?): Boolean {
        // The pattern check comes first because parse reads only a prefix and accepts short
        // fields. Without it, a one-digit day or month, or text after the year, would pass.
        if (text == null || !text.matches(Regex("\\d{2}\\.\\d{2}\\.\\d{4}"))) return false
        // Locale.ROOT keeps digit parsing independent of the device language.
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
        // Non-lenient parsing rejects impossible dates, such as day 31 of month 02, instead of
        // rolling them into the next month.
        format.isLenient = false
        return try {
            format.parse(text)
            true
        } catch (e: ParseException) {
            false
        }
    }

    companion object {
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2

        @JvmStatic
        fun newInstance() = FRegStep1()
    }
}

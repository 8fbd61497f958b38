/*
 * Mutable record of the registration answers, filled step by step; every field starts null except
 * genderId, which starts at 0. FRegStep2 requires the three document items, districtId and a
 * non-blank documentNumber before step 3.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration

/**
 * What the driver typed or picked in the registration steps. Kept in [RegState], so it is saved
 * with the wizard's state. birthDate is entered as dd.MM.yyyy; districtId is kept as text.
 */
class RegistrationForm {
    @JvmField var firstName: String? = null
    @JvmField var lastName: String? = null
    @JvmField var middleName: String? = null
    @JvmField var email: String? = null
    @JvmField var birthDate: String? = null
    /**
     * Stays 0 until a gender is set.
     */
    @JvmField var genderId: Int = 0
    @JvmField var documentType: Item? = null
    @JvmField var documentIssuer: Item? = null
    @JvmField var documentCountry: Item? = null
    @JvmField var documentNumber: String? = null
    @JvmField var districtId: String? = null
    @JvmField var phoneDisplay: String? = null

    /** One entry picked from a list (FRegListData): its id and the text shown. */
    class Item(@JvmField var id: Int, @JvmField var name: String?)
}

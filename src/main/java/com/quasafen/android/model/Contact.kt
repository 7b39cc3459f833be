/*
 * Contact is built with only its number, and every other field is set afterwards through mutable
 * properties. phoneTypeLabel and getAvatarLetter derive display values from those fields on each
 * read.
 */
package com.quasafen.android.model

import android.provider.ContactsContract

/**
 * Represents a contact with a phone number; the phone type holds the type values
 * of ContactsContract.CommonDataKinds.Phone
 */
class Contact(val phoneNumber: String) {
    var firstName: String? = null

    var lastName: String? = null

    var isPrimary: Boolean = false

    var rank: Int = 0

    /**
     * Starts at 0, the value of BaseTypes.TYPE_CUSTOM, so a contact whose type is never set is
     * labelled "custom".
     */
    var phoneType: Int = 0

    /**
     * TYPE_MOBILE has no branch and lands in else together with any unknown value, so both read
     * "mobile"; most labels are lower case, but "company Main", "ISDN", "TTY TDD" and "MMS" keep
     * their casing.
     */
    val phoneTypeLabel: String
        get() = when (phoneType) {
            ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> "home"
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> "work"
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE -> "work mobile"
            ContactsContract.CommonDataKinds.Phone.TYPE_MAIN -> "main"
            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX -> "other fax"
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> "home fax"
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> "work fax"
            ContactsContract.CommonDataKinds.Phone.TYPE_PAGER -> "pager"
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER -> "work pager"
            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> "other"
            ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK -> "callback"
            ContactsContract.CommonDataKinds.Phone.TYPE_CAR -> "car"
            ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN -> "company Main"
            ContactsContract.CommonDataKinds.Phone.TYPE_ISDN -> "ISDN"
            ContactsContract.CommonDataKinds.Phone.TYPE_RADIO -> "radio"
            ContactsContract.CommonDataKinds.Phone.TYPE_TELEX -> "telex"
            ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD -> "TTY TDD"
            ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT -> "assistant"
            ContactsContract.CommonDataKinds.Phone.TYPE_MMS -> "MMS"
            ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM -> "custom"
            else -> "mobile"
        }

    /**
     * Gets the upper-case first letter of the last name, or of the first name when there is no last name
     */
    fun getAvatarLetter(): Char? = when {
        lastName?.isNotEmpty() == true -> lastName!![0].uppercaseChar()
        firstName?.isNotEmpty() == true -> firstName!![0].uppercaseChar()
        else -> null
    }
}

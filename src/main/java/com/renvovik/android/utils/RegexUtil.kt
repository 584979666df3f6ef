package com.renvovik.android.utils

object RegexUtil {
    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    fun validateMobileNo(mobile: String?): Boolean =
        mobile != null && Regex("^1[3-9]\\d{9}$").matches(mobile)

    /**
     * 8 to 18 characters holding at least one letter, one digit and one special character.
     */
    fun validatePassword(password: String): Boolean =
        Regex("^(?=.*[A-Za-z])(?=.*\\d)(?=.*[^A-Za-z\\d]).{8,18}$").matches(password)
}

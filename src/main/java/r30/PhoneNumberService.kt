package r30

/** The country calling code put before a phone number given without one: none is known to this app, so numbers stay as given (with their +code). */
class PhoneNumberService {
    fun getCountryCode(): String? = null
}

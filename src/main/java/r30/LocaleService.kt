package r30

import unnamed.UserSession

/** The user's language, as the app's session gives it. */
class LocaleService {
    fun getLocale(): String = UserSession.getLocale()
}

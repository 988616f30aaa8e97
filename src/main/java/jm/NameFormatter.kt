package jm

/** A user's name as a greeting uses it: the first name. */
object NameFormatter {
    @JvmStatic
    fun format(name: String?): String = name?.trim()?.substringBefore(' ') ?: ""
}

package strings

object StringUtils {
    /** The non-empty parts, joined with the separator. */
    @JvmStatic
    fun join(first: String?, second: String?, separator: String): String =
        listOf(first, second).filter { !it.isNullOrEmpty() }.joinToString(separator)
}

package olx.com.autosposting.domain

/** A use case's answer: its data, or the error it ended in (with the server's answer where there was one). */
sealed class AsyncResult<out T> {
    data class Success<out T>(val data: T) : AsyncResult<T>()
    data class Error(val errorBody: String? = null, val exception: Throwable) : AsyncResult<Nothing>()
}

package viewstate

/** A screen's state before and after its data loads (the app selection's layout). */
sealed class CarInfoUseCase<out T> {
    object Initial : CarInfoUseCase<Nothing>()

    data class Success<out T>(val data: T) : CarInfoUseCase<T>()
}

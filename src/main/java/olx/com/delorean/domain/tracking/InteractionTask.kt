package olx.com.delorean.domain.tracking

/** One user interaction being timed, from its creation on. */
class InteractionTask(val type: InteractionTaskType, val name: String) {
    val startedAt = System.currentTimeMillis()
}

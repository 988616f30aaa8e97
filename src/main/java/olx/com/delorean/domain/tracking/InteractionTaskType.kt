/*
 * The kinds of interaction an InteractionTask times; here one kind, an activity's load.
 */
package olx.com.delorean.domain.tracking

enum class InteractionTaskType {
    ACTIVITY_LOAD
}

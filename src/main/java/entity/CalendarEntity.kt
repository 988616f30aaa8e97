package entity

/** A day of the test-drive calendar: "Fri" over "18 Dec", the slot date it stands for, and whether it is picked. */
class CalendarEntity(
    val id: Int,
    val dateKey: String,
    val day: Int,
    val month: String,
    val title: String,
    val subtitle: String,
    var selected: Boolean
)

package params

import java.io.Serializable

/** The text shown, and its colour, while a lead is posted without its form. */
data class PopupParams(val description: String?, val descriptionFontColor: Int?) : Serializable

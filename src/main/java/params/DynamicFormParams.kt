package params

import java.io.Serializable

/** Which lead form a screen opens: its key (sent with the lead) and its id. */
data class DynamicFormParams(val formKey: String?, val formId: String?) : Serializable

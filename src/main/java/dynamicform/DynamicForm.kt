package dynamicform

import java.io.Serializable

/** The lead forms of a category (its config id names the form set). */
class DynamicFormConfig(val categoryId: Int, val formConfigId: String)

/** A lead form to open, with the values it starts from. */
class DynamicFormRequest(val formKey: String, val values: Map<String, Any>?)

/** The finance choice a buyer made on a lead form, handed on to the chat. */
class FinanceData : Serializable

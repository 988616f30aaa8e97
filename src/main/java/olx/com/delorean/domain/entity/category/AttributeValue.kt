package olx.com.delorean.domain.entity.category

/**
 * A value of a category's attribute (its key and label) and, as its children, the values of the attribute nested
 * under it; groupKey and group are the attribute's name and label.
 */
class AttributeValue(val id: String, val name: String, val groupKey: String, val group: String, val parent: AttributeValue?) {
    val children: MutableList<AttributeValue> = ArrayList()
}

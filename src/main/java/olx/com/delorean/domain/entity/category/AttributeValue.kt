package olx.com.delorean.domain.entity.category

import java.io.Serializable

/**
 * A value of a category's attribute (its key and label) and, as its children, the values of the attribute nested
 * under it; groupKey and group are the attribute's name and label.
 */
class AttributeValue(private val key: String, private val label: String, val groupKey: String, val group: String,
                     private val parentValue: AttributeValue?) : ICategorization, Serializable {
    private val values: MutableList<ICategorization> = ArrayList()

    override fun getId() = key

    override fun getName() = label

    override fun getParent() = parentValue

    override fun getChildren() = values

    override fun hasIcon() = false

    override fun getIcon(): String? = null

    override fun getApiKeyValue() = key

    override fun getGroupName() = group
}

package olx.com.delorean.domain.entity.category;

/** A form field whose value is a choice from a tree of categorizations. */
public interface ISelect {

    void setCategory(ICategorization category);

    ICategorization getCategory();
}

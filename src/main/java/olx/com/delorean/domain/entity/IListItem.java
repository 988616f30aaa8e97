package olx.com.delorean.domain.entity;

/** A row of a list, known by its id. */
public interface IListItem {
    String getId();
}

package olx.com.delorean.domain.entity.category;

import java.io.Serializable;

/** A posting rule of a field (e.g. "required", "max_length" with its value), in a category or in "base" (all). */
public class Rule implements Serializable {

    public String id;
    public String value;
    public String categoryId;
}

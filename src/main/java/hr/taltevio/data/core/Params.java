package hr.taltevio.data.core;

import java.util.HashMap;

/**
 * A request's parameters: the query values and the headers, each passed through the owner's
 * encode.
 */
public abstract class Params extends Model {

    private hr.taltevio.data.owner.Owner owner;

    public final hr.taltevio.data.owner.Owner getOwner() {
        return owner;
    }

    public final void setOwner(hr.taltevio.data.owner.Owner owner) {
        this.owner = owner;
    }

    public abstract HashMap<String, String> getQueryParams();

    public abstract HashMap<String, String> getHeaders();
}

/*
 * Base type for a successful social login, giving its provider and a provider-specific payload.
 */
package unnamed;

import unnamed.SocialLoginManager.Provider;

public abstract class SocialAuthResult<T> {

    public abstract Provider getProvider();

    public abstract T getPayload();

}

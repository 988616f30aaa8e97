/*
 * Base type for a failed social login, giving its provider and a provider-specific error payload.
 */
package unnamed;

import unnamed.SocialLoginManager.Provider;

public abstract class SocialLoginError<T> {

    public abstract Provider getProvider();

    public abstract T getPayload();

}

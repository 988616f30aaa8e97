package olx.com.delorean.domain.repository;

/** The developer preferences' test users. */
public interface DevUserRepository {
}

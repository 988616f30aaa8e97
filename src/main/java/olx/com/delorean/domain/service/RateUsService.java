package olx.com.delorean.domain.service;

/** The app's rating prompt, handed to the home's dialogs. */
public interface RateUsService {
}

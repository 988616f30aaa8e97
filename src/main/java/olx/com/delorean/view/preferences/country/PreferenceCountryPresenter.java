/*
 * start titles the view, reads the countries from countryRepository on the io scheduler and
 * delivers them to the view on the scheduler passed in. selectCountry stores the choice through
 * preferenceRepository. The load's subscription is kept in a CompositeDisposable, which onDestroy
 * clears.
 */
package olx.com.delorean.view.preferences.country;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import models.CountryItem;

import tw.CountryLocationProvider;

/** Lists the countries (read off the main thread, shown on the given one) and keeps the chosen one. */
public class PreferenceCountryPresenter {

    private final CountryLocationProvider countryRepository;
    private final CountryLocationProvider preferenceRepository;
    /**
     * Results are observed on this scheduler, so a caller can pass the main thread or a
     * synchronous one.
     */
    private final Scheduler scheduler;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PreferenceCountryView view;

    public PreferenceCountryPresenter(CountryLocationProvider countryRepository, CountryLocationProvider preferenceRepository, Scheduler scheduler) {
        this.countryRepository = countryRepository;
        this.preferenceRepository = preferenceRepository;
        this.scheduler = scheduler;
    }

    public void setView(PreferenceCountryView view) {
        this.view = view;
    }

    public void start() {
        view.updateToolbarTitle();
        // fromCallable puts off the read until subscription, so it runs on io. On an error the
        // stack trace is printed and the view gets nothing.
        disposables.add(Single.fromCallable(countryRepository::getCountries)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(view::showCountries, Throwable::printStackTrace));
    }

    public void selectCountry(CountryItem country) {
        preferenceRepository.setCountry(country);
    }

    public void onDestroy() {
        // clear disposes of a load still in flight, so the view is not called after destroy. The
        // composite stays usable, so start can run again.
        disposables.clear();
    }
}

package hr.taltevio.data.source;

import android.content.Context;

import com.norravia.olx.models.DLLanguage;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.SmaugApi;

import java.util.Locale;

import hr.taltevio.data.core.Store;

/**
 * Where the stores get their models: the languages the chosen country offers (Smaug), each with
 * its ISO symbol.
 */
public class DefaultDataSource {

    public Store<DLLanguage> getLanguages(Context context) {
        Store<DLLanguage> store = new Store<DLLanguage>();
        for (String name : SmaugApi.getInstance().getLanguages(AppConfig.getCountryId())) {
            DLLanguage language = new DLLanguage();
            language.setName(name);
            language.setSymbol(symbolOf(name));
            store.add(language);
        }
        return store;
    }

    /**
     * The ISO code of a language named in English, e.g. "English" gives "en"; the name itself
     * when no locale has it.
     */
    static String symbolOf(String name) {
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(name)) {
                return locale.getLanguage();
            }
        }
        return name;
    }
}

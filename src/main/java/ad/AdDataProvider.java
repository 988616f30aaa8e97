package ad;

import androidx.lifecycle.MutableLiveData;

/** The chat's ad data the app hands in: the flag that shows a dealer's info in the toolbar. */
public class AdDataProvider {

    private final MutableLiveData<Boolean> flag = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getFlag() {
        return flag;
    }
}

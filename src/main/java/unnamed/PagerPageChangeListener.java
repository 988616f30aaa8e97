package unnamed;

import android.support.v4.view.ViewPager;

/**
 * interface para definir pagechangelisteners propios, hereda el ongpagecahgelistener basico
 */
public interface PagerPageChangeListener extends ViewPager.OnPageChangeListener {

}

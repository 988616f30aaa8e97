package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * interface para definir pagechangelisteners propios, hereda el ongpagecahgelistener basico
 */
public interface PagerPageChangeListener extends ViewPager.OnPageChangeListener {

}

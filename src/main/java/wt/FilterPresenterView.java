package wt;

import olx.com.delorean.domain.entity.OptionModel;

/** The filters presenter's actions from the screen's buttons and menu. */
public interface FilterPresenterView {

    void applyFilters(String source);

    void clearFilters();

    void onOptionSelected(String groupKey, OptionModel option);

    void onSearchQuery(String query);
}

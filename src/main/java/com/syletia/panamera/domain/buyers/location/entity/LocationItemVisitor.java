package com.syletia.panamera.domain.buyers.location.entity;

/** Shows each kind of location row its own way (a kind it does not show is left alone). */
public interface LocationItemVisitor {

    default void accept(WholeCountryItem item) {
    }

    default void accept(NearMeItem item) {
    }

    default void accept(NearMeItemV2 item) {
    }

    default void accept(PlaceItem item) {
    }

    default void accept(PlaceHeaderItem item) {
    }

    default void accept(HistoryItem item) {
    }

    default void accept(ParentItem item) {
    }

    default void accept(SeparatorItem item) {
    }

    default void accept(SuggestionItem item) {
    }
}

package f40

/** How the valuation's result page shows the selling options side by side. */
enum class ComparisonWidgetType { LIST_ITEM, BOTTOM_SHEET, LIST_ITEM_USI }

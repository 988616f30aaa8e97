package f40

/** The name the valuation's result page gives the flow's dialog helper. */
typealias BaseFragment = DialogUtils

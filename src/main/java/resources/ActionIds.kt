/*
 * Holds ids from the generated R class: navigation destinations and their host fragment, plus
 * views such as the toolbar, retry view, progress bar and buttons.
 */
package resources

/** View and destination ids under the names the later screens use. */
object ActionIds {
    val navHostFragment = R.id.nav_host_fragment
    /**
     * attributeForm resolves to the progressive flow's start id.
     */
    val attributeForm = R.id.progressive_flow_start
    val pricePrediction = R.id.price_prediction
    val centerList = R.id.center_list
    val bookingDetail = R.id.booking_detail
    val leadTracker = R.id.lead_tracker
    val auction = R.id.auction
    val toolbarView = R.id.toolbarView
    val retryView = R.id.a_custom_error_view
    val progressBar = R.id.progressBar
    val btn_bordered = R.id.btn_bordered
    val btn_filled = R.id.btn_filled
    val iv_inspection_back = R.id.iv_inspection_back
}

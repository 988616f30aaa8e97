package olx.com.delorean.view.webview

/** The Cashify partner's pages (a device's trade-in price), shown in the app's web view. */
class CashifyWebFragment : WebViewFragment()

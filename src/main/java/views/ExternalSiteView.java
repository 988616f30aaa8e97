package views;

/** The screen that shows an outside web page (ExternalSiteActivity), as its presenter drives it. */
public interface ExternalSiteView {

    void openExternalUrl(String url);

    void close();
}

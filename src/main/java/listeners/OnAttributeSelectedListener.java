package listeners;

/** Hears the seller enter an attribute of the ad and finish it. */
public interface OnAttributeSelectedListener {

    void onAttributeComplete(String attrKey, String attrVal, String trackingIdentifier);

    void onAttributeSelected(String attrKey);
}

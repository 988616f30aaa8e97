package unnamed;

/**
 * The countries ads and country-specific content are targeted at, by their two-letter code.
 */
public enum AdTargeting {
    AR("AR"), BO("BO"), CO("CO"), CR("CR"), EC("EC"), GT("GT"), NI("NI"), PA("PA"), PE("PE"),
    PY("PY"), SV("SV"), UY("UY"), VE("VE"), VN("VN"), UNDEFINED("");

    private final String alpha2;

    AdTargeting(String alpha2) {
        this.alpha2 = alpha2;
    }

    public String getAlpha2() {
        return alpha2;
    }

    /**
     * The country with that code, or null when none has it.
     */
    public static AdTargeting getByCode(String code) {
        for (AdTargeting targeting : values()) {
            if (targeting != UNDEFINED && targeting.alpha2.equalsIgnoreCase(code)) {
                return targeting;
            }
        }
        return null;
    }
}

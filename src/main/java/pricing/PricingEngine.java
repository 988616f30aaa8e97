package pricing;

import java.util.List;

/** The pricing-engine experiment's values, as one tracking parameter. */
public final class PricingEngine {

    private static final PricingEngine INSTANCE = new PricingEngine();

    public static PricingEngine getInstance() {
        return INSTANCE;
    }

    public String buildParams(List<String> params) {
        return String.join(",", params);
    }
}

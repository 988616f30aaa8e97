/*
 * Holds a table of suggested prices keyed by phone model name. loadForCountry rebuilds the table
 * for an AdTargeting: only AR fills it, and any other targeting leaves it empty. Lookups use
 * exact, case-sensitive keys. All three methods are synchronized on the class, so a lookup waits
 * until a rebuild has finished.
 */
package unnamed;

import com.norravia.grog.model.SuggestedPrice;

import java.util.HashMap;
import java.util.Map;

public class SuggestedPrices {

    /**
     * Replaced, not cleared, on each load. Empty until loadForCountry is first called.
     */
    private static Map<String, SuggestedPrice> prices = new HashMap<>();

    public static synchronized void loadForCountry(AdTargeting targeting) {

        // A new map means entries from an earlier load never remain, even when the new targeting
        // adds none.
        prices = new HashMap<>();

        if (targeting == AdTargeting.AR) {
            // The key can differ from the name stored in the price, as with "iPhone 5S" against
            // "iPhone 5s" here and "Galaxy S4" against "Samsung S4" below. Lookups must use the
            // key. In every row, the three numbers rise from first to last.
            prices.put("iPhone 5S", new SuggestedPrice("iPhone 5s", 5500, 7800, 8300));
            prices.put("Galaxy S4", new SuggestedPrice("Samsung S4", 3000, 4500, 5000));
            prices.put("Curve", new SuggestedPrice("Curve", 525, 900, 1050));
            prices.put("Z10", new SuggestedPrice("Z10", 2450, 4200, 4900));
            prices.put("8520", new SuggestedPrice("8520", 630, 1080, 1260));
            prices.put("Torch 9800", new SuggestedPrice("Torch 9800", 1400, 2400, 2800));
            prices.put("Bold 9900", new SuggestedPrice("Bold 9900", 1225, 2100, 2450));
            prices.put("9320", new SuggestedPrice("9320", 700, 1200, 1400));
            prices.put("9300", new SuggestedPrice("9300", 525, 900, 1050));
            // "iPhone 6 plus" and "iPhone 6" are separate keys. Matching is exact, with no prefix
            // matching.
            prices.put("iPhone 6 plus", new SuggestedPrice("iPhone 6 plus", 6417, 11000, 12833));
            prices.put("iPhone 6", new SuggestedPrice("iPhone 6", 5833, 10000, 11667));
            prices.put("iPhone 4", new SuggestedPrice("iPhone 4", 2100, 3600, 4200));
            prices.put("iPhone 5", new SuggestedPrice("iPhone 5", 3325, 5700, 6650));
            prices.put("iPhone 4S", new SuggestedPrice("iPhone 4S", 2380, 4080, 4760));
            prices.put("iPhone 3", new SuggestedPrice("iPhone 3", 1400, 2400, 2800));
            prices.put("Optimus", new SuggestedPrice("Optimus", 1050, 1800, 2100));
            prices.put("Nexus", new SuggestedPrice("Nexus", 2800, 4800, 5600));
            prices.put("Arena", new SuggestedPrice("Arena", 315, 540, 630));
            prices.put("Cookie", new SuggestedPrice("Cookie", 298, 510, 595));
            prices.put("Razr", new SuggestedPrice("Razr", 1278, 2190, 2555));
            prices.put("Quench", new SuggestedPrice("Quench", 490, 840, 980));
            prices.put("Milestone", new SuggestedPrice("Milestone", 2800, 4800, 5600));
            prices.put("Spice", new SuggestedPrice("Spice", 525, 900, 1050));
            prices.put("Atrix", new SuggestedPrice("Atrix", 1400, 2400, 2800));
            prices.put("Defy", new SuggestedPrice("Defy", 700, 1200, 1400));
            prices.put("Lumia 520", new SuggestedPrice("Lumia 520", 1050, 1800, 2100));
            prices.put("Lumia 720", new SuggestedPrice("Lumia 720", 1295, 2220, 2590));
            prices.put("Asha 302", new SuggestedPrice("Asha 302", 753, 1290, 1505));
            prices.put("Lumia 620", new SuggestedPrice("Lumia 620", 1015, 1740, 2030));
            prices.put("Lumia 920", new SuggestedPrice("Lumia 920", 2450, 4200, 4900));
            prices.put("Lumia 900", new SuggestedPrice("Lumia 900", 1085, 1860, 2170));
            prices.put("N8", new SuggestedPrice("N8", 980, 1680, 1960));
            prices.put("Asha 311", new SuggestedPrice("Asha 311", 805, 1380, 1610));
            prices.put("C3", new SuggestedPrice("C3", 525, 900, 1050));
            prices.put("Galaxy S3 Mini", new SuggestedPrice("Galaxy S3 Mini", 1050, 1800, 2100));
            prices.put("Galaxy Y Pro", new SuggestedPrice("Galaxy Y Pro", 700, 1200, 1400));
            prices.put("Galaxy Note", new SuggestedPrice("Galaxy Note", 3500, 6000, 7000));
            prices.put("Galaxy S3", new SuggestedPrice("Galaxy S3", 1400, 2400, 2800));
            prices.put("Galaxy S2", new SuggestedPrice("Galaxy S2", 875, 1500, 1750));
            prices.put("Galaxy Pocket", new SuggestedPrice("Galaxy Pocket", 665, 1140, 1330));
            prices.put("Galaxy S4 Mini", new SuggestedPrice("Galaxy S4 Mini", 1505, 2580, 3010));
            prices.put("Galaxy Ace", new SuggestedPrice("Galaxy Ace", 753, 1290, 1505));
            prices.put("Xperia X10", new SuggestedPrice("Xperia X10", 630, 1080, 1260));
            prices.put("Xperia X8", new SuggestedPrice("Xperia X8", 490, 840, 980));
            prices.put("W395", new SuggestedPrice("W395", 210, 360, 420));
            prices.put("W205", new SuggestedPrice("W205", 175, 300, 350));
            prices.put("W150", new SuggestedPrice("W150", 175, 300, 350));
            prices.put("W200", new SuggestedPrice("W200", 88, 150, 175));
        }
    }

    /**
     * True only for a key put in by the latest load.
     */
    public static synchronized boolean hasPrice(String phoneName){
        return prices.containsKey(phoneName);
    }

    /**
     * Returns null for an unknown name. Example: "Galaxy S4" gives the entry named "Samsung S4",
     * while "galaxy s4" gives null. The hasPrice call takes the same class monitor again, which is
     * allowed because Java monitors are reentrant.
     */
    public static synchronized SuggestedPrice getSuggestedPrice(String phoneName){
        SuggestedPrice sp = null;
        if (hasPrice(phoneName)) {
            sp = prices.get(phoneName);
        }
        return sp;
    }
}

/*
 * Holds three shared comparators: cities and neighbourhoods by name, ignoring case, and items by
 * date. The name comparators put null objects and null names first, while the date comparator puts
 * newer items first and null dates last.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Neighbourhood;

import java.util.Comparator;

public class SortComparators {
    /**
     * A null City is treated like a null name, and null names sort before any non-null name.
     */
    public static Comparator<City> byCity = new Comparator() {
        public int compare(Object lhs, Object lhs2) {
            return compareCities((City) lhs, (City) lhs2);
        }

        public int compareCities(City c1, City c2) {
            int i;
            String str = null;
            // Traced: both names null gives 0; only the second null gives 1; only the first null
            // reaches the else branch and gives -1; otherwise compareToIgnoreCase decides.
            String c1n = c1 == null ? null : c1.getName();
            if (c2 != null) {
                str = c2.getName();
            }
            if (c1n == null && str == null) {
                i = 0;
            } else if (c1n != null && str == null) {
                i = 1;
            } else if (c1n != null || str == null) {
                i = c1n.compareToIgnoreCase(str);
            } else {
                i = -1;
            }
            return i;
        }
    };
    public static Comparator<Neighbourhood> byNeighbourhood = new Comparator() {
        public int compare(Object lhs, Object lhs2) {
            return compareNeighbourhoods((Neighbourhood) lhs, (Neighbourhood) lhs2);
        }

        // Same rules as compareCities: null neighbourhoods and null names sort first, then names
        // ignoring case.
        public int compareNeighbourhoods(Neighbourhood n1, Neighbourhood n2) {
            int i;
            String str = null;
            String n1n = n1 == null ? null : n1.getName();
            if (n2 != null) {
                str = n2.getName();
            }
            if (n1n == null && str == null) {
                i = 0;
            } else if (n1n != null && str == null) {
                i = 1;
            } else if (n1n != null || str == null) {
                i = n1n.compareToIgnoreCase(str);
            } else {
                i = -1;
            }
            return i;
        }
    };
    public static Comparator<ItemData> byDate = new Comparator() {
        public int compare(Object lhs, Object lhs2) {
            return compareByDate((ItemData) lhs, (ItemData) lhs2);
        }

        public int compareByDate(ItemData i1, ItemData i2) {
            Long l1 = null;
            Long t1 = i1 == null ? null : i1.getDateInMilliseconds();
            if (i2 != null) {
                l1 = i2.getDateInMilliseconds();
            }
            // Comparing l1 to t1 reverses the order, so larger millisecond values, the newer
            // items, come first; a null first date gives 1 and a null second date gives -1,
            // pushing items without a date to the end.
            return (t1 == null && l1 == null) ? 0 : (t1 == null && l1 != null) ? 1 : (t1 == null || l1 != null) ? l1.compareTo(t1) : -1;
        }
    };
}

/*
 * Counts int keys in a SparseArray and reports the most frequent one.
 */
package unnamed;

import android.util.SparseArray;

public class FrequencyCounter {
	private final SparseArray<Double> counts = new SparseArray<>();

	public void increment(int key) {
		double count = counts.get(key, 0d);
		if (count != 0) {
			counts.put(key, count + 1);
		} else {
			counts.append(key, 1d);
		}
	}

	/**
	 * Keys iterate ascending, and >= lets ties go to the larger key; empty gives null.
	 */
	public Integer mostFrequentKey() {
		double maxValue = 0;
		Integer key = null;

		for (int i = 0; i < counts.size(); i++) {
			int aux = counts.keyAt(i);
			double count = counts.get(aux);

			if (count >= maxValue) {
				maxValue = count;
				key = aux;
			}
		}
		return key;
	}
}

/*
 * Pages through ItemData entries, building a fresh MapItemDetailFragment for each page. Entries
 * can be added at either end, and every change triggers a full rebuild of the pages.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norravia.olx.ui.fragments.MapItemDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class MapItemPagerAdapter extends FragmentStatePagerAdapter {

	private List<ItemData> items = new ArrayList<>();

	public MapItemPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The given entries are copied into this adapter's own list.
	 */
	public void addItems(List<ItemData> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public int indexOfItem(ItemData item) {
		return items != null && !items.isEmpty() ? items.indexOf(item) : -1;
	}

	@Override
	public Fragment getItem(int position) {
		return MapItemDetailFragment.newInstance(items.get(position));
	}

	/**
	 * An empty list returns null; a position out of range throws from ArrayList.get.
	 */
	public ItemData getItemAt(int position) {
		return items != null && !items.isEmpty() ? items.get(position) : null;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public float getPageWidth(int position) {
		// Each page takes 90% of the pager width, so a part of the next page shows.
		return 0.9f;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every page be rebuilt on each notify, which prependItems needs
		// because it moves every existing entry to a new position.
		return POSITION_NONE;
	}

	public void prependItems(List<ItemData> items) {
		if (this.items == null) {
			this.items = new ArrayList<>();
		}

		this.items.addAll(0, items);
		notifyDataSetChanged();
	}

	/**
	 * No notify is sent; the pager sees the change at the next addItems or prependItems.
	 */
	public void clearItems() {
		this.items.clear();
	}
}

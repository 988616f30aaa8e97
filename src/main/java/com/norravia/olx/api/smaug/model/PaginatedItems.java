package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemData;

public class PaginatedItems extends APIResponse {

	private List<Item> data;
	private Metadata metadata;
	private int total;

	/**
	 * Returns a new list, so adding or removing on it leaves data unchanged. It returns null, not
	 * an empty list, when data is unset.
	 */
	public List<ItemData> getData() {
		ArrayList<ItemData> dataList = new ArrayList<ItemData>();
		if (data != null) {
			for (Item item : data) {
				dataList.add(item);
			}
		} else {
			dataList = null;
		}
		return dataList;
	}

	public List<Item> getRawData() {
		return data;
	}

	public void setData(List<Item> data) {
		this.data = data;
	}

	/**
	 * Each element is cast to Item, so an ItemData that is not an Item throws ClassCastException.
	 * A null input leaves data as an empty list.
	 */
	public void setRawData(List<ItemData> dataList) {
		List<Item> newList = new ArrayList<Item>();
		if (dataList != null) {
			for (ItemData item : dataList) {
				newList.add((Item) item);
			}
		}
		this.data = newList;
	}

	/**
	 * Null items are ignored, and the list is created on first append.
	 */
	public void appendData(Item item) {
		if (item == null)
			return;

		if (data == null)
			data = new ArrayList<Item>();
		data.add(item);
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	/**
	 * Given the parameter "id", iterates through its local list of items and
	 * returns true if this is found.
	 * 
	 * @param id
	 *            to be looked up
	 * @return true if the item exists in the local list, false otherwise
	 */
	public boolean hasItem(long id) {
		if (data != null) {
			for (ItemData item : data) {
				// Ids are unboxed, so an item with a null id throws here.
				if (item.getId().longValue() == id)
					return true;
			}
		}
		return false;
	}

	/**
	 * Method used to remove an item from local items list class
	 * 
	 * @param id
	 *            of the item to be removed
	 * @return position of the removed item, or -1 if not found
	 */
	public int removeItem(long id) {
		// Expects data to be set. Only the first matching item is removed, and its former index is
		// returned.
		int posRemoved = -1;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId().longValue() == id) {
				posRemoved = i;
				break;
			}
		}
		if (posRemoved != -1)
			data.remove(posRemoved);
		return posRemoved;
	}

	public ItemData getItem(long id) {
		ItemData i = null;

		// Returns the first match, or null if no item has this id.
		for (int index = 0; data != null && index < data.size(); index++) {
			if (data.get(index).getId().longValue() == id) {
				i = data.get(index);
				break;
			}
		}

		return i;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}

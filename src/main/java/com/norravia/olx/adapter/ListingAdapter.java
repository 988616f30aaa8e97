package com.norravia.olx.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.util.ImageReceivedCallback;
import com.norravia.olx.util.ImageReceiver;
import com.norravia.olx.util.LazyLoadable;
import com.norravia.olx.util.Listable;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Rows of listed ads over a lazily loaded source. The first page loads as soon as the adapter is
 * made, and each following page when the last row is shown; a load runs on its own thread and
 * then posts the refresh runnable to the handler.
 */
public class ListingAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<Listable> items;
	/** The rows the list sees: a copy of items, taken on the UI thread when the adapter is notified. */
	private final ArrayList<Listable> shown = new ArrayList<Listable>();
	private final LazyLoadable source;
	private final Handler handler;
	private final Runnable refresh;
	private final boolean editing;
	private volatile boolean loading;
	/** Set when the last load failed; the last row then no longer starts a load by itself. */
	private volatile boolean failed;

	public ListingAdapter(Context context, ArrayList<Listable> items, LazyLoadable source, Handler handler,
			Runnable refresh, boolean editing) {
		this.context = context;
		this.items = items;
		this.source = source;
		this.handler = handler;
		this.refresh = refresh;
		this.editing = editing;
		if (items.isEmpty() && !source.EOF()) {
			loadMore();
		}
		copy();
	}

	private void copy() {
		synchronized (source) {
			shown.clear();
			shown.addAll(items);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		copy();
		super.notifyDataSetChanged();
	}

	/**
	 * In editing mode each row shows the ad's status, and taps are left to the screen.
	 */
	public boolean isEditing() {
		return editing;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Starts loading the next page unless a load runs or the source has no more.
	 */
	public synchronized void loadMore() {
		if (loading || source.EOF()) {
			return;
		}
		loading = true;
		failed = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				IOException error = null;
				try {
					source.load(context);
				} catch (IOException e) {
					// the rows loaded so far stay; the refresh shows them
					error = e;
					failed = true;
				}
				final IOException failure = error;
				loading = false;
				// the list learns of the new rows on the UI thread, before the screen refreshes
				handler.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
						if (failure != null) {
							Toast.makeText(context, R.string.OLX_is_experiencing_connection_problems_Please_try_again, Toast.LENGTH_LONG).show();
						}
						refresh.run();
					}
				});
			}
		}, "loading listings").start();
	}

	@Override
	public boolean isEmpty() {
		return shown.isEmpty() && !loading;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return shown.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.listing_item, parent, false);
		Listable item = shown.get(position);
		((TextView) row.findViewById(R.id.listing_title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.listing_location)).setText(item.getPrintableLocation());
		((TextView) row.findViewById(R.id.listing_price)).setText(item.getDisplayPrice());
		((TextView) row.findViewById(R.id.listing_date)).setText(
				item.getJavaDate() == null ? "" : DateFormat.getDateFormat(context).format(item.getJavaDate()));
		TextView status = (TextView) row.findViewById(R.id.listing_status);
		status.setVisibility(editing && item.getDeprecatedStatus() != 0 ? View.VISIBLE : View.GONE);
		ImageView thumbnail = (ImageView) row.findViewById(R.id.listing_image);
		if (item.getThumbnail() != null && context instanceof ImageReceivedCallback) {
			ImageReceiver.getImage((ImageReceivedCallback) context, thumbnail, item.getThumbnail(), R.drawable.image_empty);
		} else {
			thumbnail.setImageResource(R.drawable.image_empty);
		}
		if (position == shown.size() - 1 && !failed) {
			loadMore();
		}
		return row;
	}
}

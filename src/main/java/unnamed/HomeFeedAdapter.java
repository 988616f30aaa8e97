/*
 * Builds the mixed row list behind a feed RecyclerView (fetched items, a loading row, header and
 * card markers, ads and location headers) and maps each row to a view type, a holder and a bind
 * method. setItems is the entry point: it builds a fresh list, puts marker rows at the top
 * according to display mode, appends the page of items and a loading row, then adds the awareness
 * card and inserts ads and region headers above matching items. The new list replaces the shown
 * one inside a posted Handler task, together with notifyDataSetChanged. Binding the row just above
 * the end asks paginationListener for the next page, and ad holders are resumed, paused and
 * destroyed through the attach, detach and release calls.
 */
package unnamed;

import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.grog.model.Advertise;
import com.norravia.grog.model.AwarenessCard;
import com.norravia.grog.model.ListingAdvertisingContext;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.model.LocationListHeader;
import com.norravia.olx.model.RegionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCardDismissed removes a saved search or awareness card row; both of those holders receive this
 * adapter when created.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AwarenessListener {

	private final PaginatedListAdapter.OnLoadMoreListener paginationListener;
	private final ItemClickListener itemDataSource;
	private final ItemBindListener itemBindListener;
	private final boolean disableSavedSearch;

	private ListingViewMode displayMode;
	private Map<Long, RegionType> regionTypes;

	/**
	 * The list RecyclerView reads: setItems replaces it with a new list, while removeAd and
	 * onCardDismissed edit it in place.
	 */
	private List<Object> items = new ArrayList<>();
	/**
	 * The rebuilt list waiting for the posted swap in notifyDataSetChangedDeferred; null when no
	 * swap is waiting.
	 */
	private List<Object> pendingItems;
	/**
	 * Only the entries passed to the last setItems, with no markers, ads or headers, so indexOf
	 * gives an item's place among fetched results.
	 */
	private List<Object> originalItems = new ArrayList<>();
	/**
	 * Gates both appending the LOADING row in setItems and the loadMore call in onBindViewHolder.
	 */
	private boolean canLoadMore = true;
	private Map<Integer, Advertise> adsByPosition = new HashMap<>();
	private AdvertisingHost.AdvertisingListener adOpenedListener;
	private Advertise advertise;
	private AwarenessCard awarenessCard;
	/**
	 * Every ad holder this adapter creates, kept so releaseAdViewHolders can destroy them.
	 */
	private List<GoogleAdViewHolder> adViewHolders = new ArrayList<>();
	private HomeCardItems awarenessProvider;
	/**
	 * The first parent passed to onCreateViewHolder; its width is handed to masonry items when
	 * bound.
	 */
	private ViewGroup parentGroup;

	public HomeFeedAdapter(ItemClickListener itemDataSource,
						   PaginatedListAdapter.OnLoadMoreListener paginationListener,
						   ItemBindListener itemBindListener,
						   boolean disableSavedSearch,
						   ListingViewMode displayMode) {
		this.itemDataSource = itemDataSource;
		this.paginationListener = paginationListener;
		this.itemBindListener = itemBindListener;
		this.disableSavedSearch = disableSavedSearch;
		this.displayMode = displayMode;
	}

	/**
	 * No bind listener, and the saved search card is not disabled.
	 */
	public HomeFeedAdapter(ItemClickListener itemDataSource,
						   PaginatedListAdapter.OnLoadMoreListener paginationListener,
						   ListingViewMode displayMode) {
		this.itemDataSource = itemDataSource;
		this.paginationListener = paginationListener;
		this.itemBindListener = null;
		this.disableSavedSearch = false;
		this.displayMode = displayMode;
	}

	/**
	 * Same as the three-argument form, but with a bind listener passed last; disableSavedSearch is
	 * false.
	 */
	public HomeFeedAdapter(ItemClickListener itemDataSource,
						   PaginatedListAdapter.OnLoadMoreListener paginationListener,
						   ListingViewMode displayMode,
						   ItemBindListener itemBindListener) {
		this.itemDataSource = itemDataSource;
		this.paginationListener = paginationListener;
		this.itemBindListener = itemBindListener;
		this.disableSavedSearch = false;
		this.displayMode = displayMode;
	}

	/**
	 * A trailing LOADING entry is removed from the caller's newItems list itself, not from a copy.
	 */
	public void setItems(List<Object> newItems, boolean isLastPage, boolean hasProximitySuggestion) {
		// The old list is kept to decide below whether the new rows must wait for the deferred
		// swap.
		final List<Object> shownItems = items;
		items = new ArrayList<>();
		originalItems.clear();

		// items is the new empty list at this point, so the isEmpty test inside
		// shouldAddSavedSearchCard passes on this path.
		if (shouldAddSavedSearchCard()) {
			items.add(0, ListItemType.SAVED_SEARCH_INFORMATION_CARD);
		}

		// Each marker goes in at index 0, so later ones sit above earlier ones: masonry home with
		// proximity gives [HOME, PROX], and other modes with proximity and a saved card give
		// [PROX, SAVED].
		if (hasProximitySuggestion) {
			items.add(0, ListItemType.TRANSPARENT_PROXIMITY_HEADER);
		}

		if (isMasonryHome()) {
			items.add(0, ListItemType.TRANSPARENT_HOME_HEADER);
		}

		// The index puts the ad right below the transparent headers: both headers give [HOME,
		// PROX, AD]; no header gives the ad at 0, above any saved card, as in [AD, SAVED]; one
		// header gives index 1, as in [HOME, AD] or [PROX, AD, SAVED].
		if (advertise != null) {
			if (isMasonryHome() && hasProximitySuggestion) {
				items.add(2, advertise);
			} else if (!isMasonryHome() && !hasProximitySuggestion) {
				items.add(0, advertise);
			} else {
				items.add(1, advertise);
			}
		}

		// lastItemPosition is -1 for an empty list, but the isEmpty test keeps get from running
		// then.
		final int lastItemPosition = newItems.size() - 1;
		// Dropping a trailing sentinel here means the only LOADING row is the one appended below.
		if (!newItems.isEmpty() && ListItemType.LOADING.equals(newItems.get(lastItemPosition))) {
			newItems.remove(lastItemPosition);
		}
		items.addAll(newItems);
		originalItems.addAll(newItems);

		// With loading allowed and more pages, LOADING becomes the last row; onBindViewHolder
		// watches the row just above it.
		if (canLoadMore && !isLastPage) {
			items.add(ListItemType.LOADING);
		}
		// initAwarenessProvider runs before the mode test, so the provider is rebuilt in every
		// mode when enabled; the card is added before ads, so ad placement counts its row.
		if (initAwarenessProvider() && displayMode == ListingViewMode.MASONRY_HOME)
			addAwarenessCard(hasProximitySuggestion);
		// Public profile lists get neither ads nor region headers.
		if (displayMode != ListingViewMode.PUBLIC_PROFILE)
			insertAdsIntoItems();
		// Rows already shown stay until the deferred notify; a list with none shows the new rows at once.
		if (!shownItems.isEmpty()) {
			pendingItems = items;
			items = shownItems;
		}
		notifyDataSetChangedDeferred();
	}

	/**
	 * The no-argument Handler posts to the calling thread's Looper, so setItems must run on a
	 * thread that has one. Swapping the list and notifying in the same task means RecyclerView
	 * sees the new rows only together with the change signal.
	 */
	private void notifyDataSetChangedDeferred() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// pendingItems is null when the earlier list was empty, since items already holds
				// the new rows; if setItems runs twice before a task runs, the first task installs
				// the later list and the second only notifies.
				if (pendingItems != null) {
					items = pendingItems;
					pendingItems = null;
				}
				notifyDataSetChanged();
			}
		});

	}

	/**
	 * The map is used at the next setItems; the listener goes only to ad holders created after
	 * this call.
	 */
	public void setAdvertisingContext(ListingAdvertisingContext context) {
		adsByPosition = context.getAdsPositionsMap();
		adOpenedListener = context.getAdOpenedListener();
	}

	/**
	 * Placement positions refer to the list before any insertion, so each is shifted by the rows
	 * already inserted: inserts of one row at 3 and two rows at 5 land at 3 and then at 6.
	 */
	private void insertAdsIntoItems() {
		int offset = 0;
		for (PendingInsert insert : buildAdPlacements()) {
			items.addAll(insert.position + offset, insert.items);
			offset += insert.items.size();
		}
	}

	/**
	 * An experiment value of 0 leaves the list as is; values 1 to 3 differ only in the title and
	 * description strings. The card goes in at 2 with proximity and at 1 without, giving [HOME,
	 * PROX, CARD, AD, ...] or [HOME, CARD, AD, ...].
	 */
	private void addAwarenessCard(boolean hasProximity) {
		switch (ApptimizeExperiments.getHomeAwarenessCardType()) {
			case 0:
				return;
			case 1:
				awarenessCard = new AwarenessCard(DisplayUtils.getString(R.string.home_awareness_title_alternative_1),
						DisplayUtils.getString(R.string.home_awareness_description_1),
						awarenessProvider.findNextItem(3),
						3);
				break;
			case 2:
				awarenessCard = new AwarenessCard(DisplayUtils.getString(R.string.home_awareness_title_alternative_2),
						DisplayUtils.getString(R.string.home_awareness_description_2),
						awarenessProvider.findNextItem(3),
						3);
				break;
			case 3:
				awarenessCard = new AwarenessCard(DisplayUtils.getString(R.string.home_awareness_title_alternative_3),
						DisplayUtils.getString(R.string.home_awareness_description_3),
						awarenessProvider.findNextItem(3),
						3);
				break;
		}

		if (hasProximity) {
			items.add(2, awarenessCard);
		} else {
			items.add(1, awarenessCard);
		}
	}

	/**
	 * Returns one PendingInsert for each Item row, often with an empty list; addAll at that
	 * position puts the new rows directly above the item.
	 */
	private List<PendingInsert> buildAdPlacements() {
		final List<PendingInsert> pendingInserts = new ArrayList<>();
		for (int position = 0; position < items.size(); position++) {
			final Object obj = items.get(position);
			if (!(obj instanceof Item)) {
				continue;
			}

			final Item item = (Item) obj;
			final List<Object> itemsToInsert = new ArrayList<>();

			int itemPosition = position;

			// ad positions are counted without the saved search card
			if (items.contains(ListItemType.SAVED_SEARCH_INFORMATION_CARD))
				itemPosition--;

			// Only the saved search card is subtracted; header, ad and awareness rows still count.
			// For [SAVED, I0, I1], I1 at index 2 looks up key 1.
			if (adsByPosition != null && adsByPosition.containsKey(itemPosition)) {
				itemsToInsert.add(adsByPosition.get(itemPosition));
			}

			// The header is added after any ad, so the rows read ad, header, item.
			if (regionTypes != null) {
				final RegionType regionType = regionTypes.get(item.getId());
				// Only region types flagged as headers add a row, carrying the results sum and the
				// location.
				if (regionType != null && regionType.isHeader()) {
					LocationListHeader locationListHeader = new LocationListHeader(regionType.getResultsSum(),
							regionType.getLocation());
					itemsToInsert.add(locationListHeader);
				}
			}
			pendingInserts.add(new PendingInsert(position, itemsToInsert));
		}

		return pendingInserts;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Later calls with another parent leave the first one in place.
		if (parentGroup == null)
			parentGroup = parent;
		return createViewHolderForType(parent, viewType, LayoutInflater.from(parent.getContext()));
	}

	/**
	 * All six conditions must hold; masonry home and public profile never get the card.
	 */
	private boolean shouldAddSavedSearchCard() {
		return displayMode != ListingViewMode.MASONRY_HOME
				&& displayMode != ListingViewMode.PUBLIC_PROFILE
				&& ApptimizeExperiments.isSavedSearchesEnabled()
				&& items.isEmpty()
				&& UserSession.shouldShowSavedSearchCard()
				&& !disableSavedSearch;
	}

	/**
	 * Replaces the provider on each call; returns true only when the experiment is on, the cache
	 * has items and findNextItem(3) finds one.
	 */
	private boolean initAwarenessProvider() {
		if (ApptimizeExperiments.isHomeAwarenessCardEnabled() && HomeCardItems.hasCachedItems()) {
			awarenessProvider = new HomeCardItems();
			return (awarenessProvider.findNextItem(3) != null);
		}
		return false;
	}

	private boolean isMasonryHome() {
		return displayMode == ListingViewMode.MASONRY_HOME;
	}

	/**
	 * viewType is one of the ListItemType2 values from getItemViewType; each branch pairs it with
	 * one holder.
	 */
	private RecyclerView.ViewHolder createViewHolderForType(ViewGroup parent, int viewType, LayoutInflater inflater) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == ListItemType2.ITEM.getValue()) {
			holder = createItemHolder(parent, inflater);
		} else if (viewType == ListItemType2.LOADING.getValue()) {
			holder = createLoadingHolder(parent, inflater);
		} else if (viewType == ListItemType2.BANNER_ADVERTISING.getValue()) {
			holder = createBannerAdHolder(parent, inflater);
		} else if (viewType == ListItemType2.CARD_ADVERTISING.getValue()) {
			holder = createCardAdHolder(parent, inflater);
		} else if (viewType == ListItemType2.LOCATION_HEADER.getValue()) {
			holder = createLocationHeaderHolder(parent, inflater);
		} else if (viewType == ListItemType2.SAVED_SEARCHES_CARD.getValue()) {
			holder = createSavedSearchesHolder(parent, inflater);
		} else if (viewType == ListItemType2.MASONRY_ITEM.getValue()) {
			holder = createMasonryItemHolder(parent, inflater);
		} else if (viewType == ListItemType2.MASONRY_PLACEHOLDER.getValue()) {
			holder = createMasonryPlaceholderHolder(parent, inflater);
		} else if (viewType == ListItemType2.TRANSPARENT_HEADER_PROXIMITY.getValue()) {
			holder = createTransparentProximityHolder(parent, inflater);
		} else if (viewType == ListItemType2.TRANSPARENT_HEADER_HOME.getValue()) {
			holder = createTransparentHomeHolder(parent, inflater);
		} else if (viewType == ListItemType2.HOME_CARD_UPSELL.getValue()) {
			holder = createAwarenessHolder(parent, inflater);
		}
		return holder;
	}

	private RecyclerView.ViewHolder createMasonryItemHolder(ViewGroup parent, LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.viewholder_masonry_item, parent, false);
		return new ItemViewHolder(view, itemDataSource);
	}

	private RecyclerView.ViewHolder createMasonryPlaceholderHolder(ViewGroup parent, LayoutInflater inflater) {
		final View view =
				inflater.inflate(R.layout.viewholder_masonry_placeholder, parent, false);
		return new PlaceholderViewHolder(view);
	}

	private RecyclerView.ViewHolder createLoadingHolder(ViewGroup parent, LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.viewholder_loading, parent, false);
		return new EmptyViewHolder(view);
	}

	private RecyclerView.ViewHolder createLocationHeaderHolder(ViewGroup parent, LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.viewholder_item_location_header, parent, false);
		return new LocationHeaderViewHolder(view);
	}

	private RecyclerView.ViewHolder createTransparentHomeHolder(ViewGroup parent, LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.viewholder_transparent_home, parent, false);
		RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
			@Override
			public String toString() {
				return super.toString();
			}
		};
		// The cast needs the RecyclerView to use StaggeredGridLayoutManager, whose LayoutParams
		// inflation supplies here; full span stretches the row across every column.
		final StaggeredGridLayoutManager.LayoutParams lp =
				(StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		lp.setFullSpan(true);
		return holder;
	}

	private RecyclerView.ViewHolder createTransparentProximityHolder(ViewGroup parent, LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.viewholder_transparent_proximity, parent, false);
		RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
			@Override
			public String toString() {
				return super.toString();
			}
		};
		final StaggeredGridLayoutManager.LayoutParams lp =
				(StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		lp.setFullSpan(true);
		return holder;
	}

	/**
	 * The holder gets the awarenessCard value held at creation, and the view is tracked once per
	 * holder created, not per bind.
	 */
	private RecyclerView.ViewHolder createAwarenessHolder(ViewGroup parent, LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.viewholder_home_card_awareness, parent, false);
		RecyclerView.ViewHolder holder = new AwarenessCardViewHolder(view, this, awarenessCard);
		final StaggeredGridLayoutManager.LayoutParams lp =
				(StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		lp.setFullSpan(true);
		Tracking.trackHomeAwarenessView(awarenessCard.getItem());
		return holder;
	}

	private RecyclerView.ViewHolder createSavedSearchesHolder(ViewGroup parent, LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.viewholder_savedsearches_card, parent, false);
		RecyclerView.ViewHolder holder =  new SavedSearchesCardViewHolder(view, this);
		final StaggeredGridLayoutManager.LayoutParams lp =
				(StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		lp.setFullSpan(true);
		return holder;
	}

	private RecyclerView.ViewHolder createItemHolder(ViewGroup parent, LayoutInflater inflater) {
		final View view = inflater.inflate(getItemLayoutResId(), parent, false);
		return new ListingItemViewHolder(view, itemDataSource);
	}

	private RecyclerView.ViewHolder createCardAdHolder(ViewGroup parent, LayoutInflater inflater) {
		GoogleAdViewHolder holder = new GoogleAdViewHolder(inflater.inflate(R.layout.viewholder_listing_masonry_ad, parent, false));
		// The listener is read when the holder is made, so setAdvertisingContext after this does
		// not reach it.
		holder.setAdvertisingListener(adOpenedListener);
		adViewHolders.add(holder);
		return holder;
	}

	private RecyclerView.ViewHolder createBannerAdHolder(ViewGroup parent, LayoutInflater inflater) {
		GoogleAdViewHolder holder = new GoogleAdViewHolder(inflater.inflate(R.layout.viewholder_listing_banner_ad, parent, false));
		holder.setAdvertisingListener(adOpenedListener);
		adViewHolders.add(holder);
		return holder;
	}

	/**
	 * The switch has only a default branch, so every display mode uses the masonry item layout.
	 */
	private int getItemLayoutResId() {
		switch (displayMode) {
			default:
				return R.layout.viewholder_masonry_item;
		}
	}

	@Override
	public int getItemViewType(int position) {
		super.getItemViewType(position);
		final Object item = items.get(position);
		// Rows matching none of the checks below report NOT_VALID.
		int result = ListItemType2.NOT_VALID.getValue();
		if (item instanceof Item) {
			if (displayMode.isMasonryMode()) {
				result =  ListItemType2.MASONRY_ITEM.getValue();
			} else {
				result =  ListItemType2.ITEM.getValue();
			}
		} else if (item instanceof PlaceholderViewHolder.PlaceholderHeight) {
			result =  ListItemType2.MASONRY_PLACEHOLDER.getValue();
		} else if (item instanceof Advertise) {
			// Only the "native" format counts as a card ad; any other format, null included, is a
			// banner.
			if ("native".equals(((Advertise) item).getAdFormat())) {
				result =  ListItemType2.CARD_ADVERTISING.getValue();
			} else {
				result =  ListItemType2.BANNER_ADVERTISING.getValue();
			}
		} else if (item instanceof LocationListHeader) {
			result =  ListItemType2.LOCATION_HEADER.getValue();
		} else if (ListItemType.LOADING.equals(item)) {
			result =  ListItemType2.LOADING.getValue();
		} else if (ListItemType.SAVED_SEARCH_INFORMATION_CARD.equals(item)) {
			result =  ListItemType2.SAVED_SEARCHES_CARD.getValue();
		} else if (ListItemType.TRANSPARENT_PROXIMITY_HEADER.equals(item)) {
			result = ListItemType2.TRANSPARENT_HEADER_PROXIMITY.getValue();
		} else if (ListItemType.TRANSPARENT_HOME_HEADER.equals(item)) {
			result =  ListItemType2.TRANSPARENT_HEADER_HOME.getValue();
		} else if (item instanceof AwarenessCard) {
			result =  ListItemType2.HOME_CARD_UPSELL.getValue();
		}
		return result;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With 21 rows and LOADING last, binding row 19 calls loadMore, provided the device is
		// connected. Row types with no branch below (loading, saved search card, transparent
		// headers) get nothing bound.
		if (canLoadMore && (position == items.size() - 2) && ConnectionChecker.isConnected()) {
			paginationListener.loadMore();
		}

		if (getItemViewType(position) == ListItemType2.ITEM.getValue()) {
			bindItemHolder((ItemActionListener) holder, position);
		} else if (getItemViewType(position) == ListItemType2.BANNER_ADVERTISING.getValue()) {
			bindBannerAd(holder, position);
		} else if (getItemViewType(position) == ListItemType2.CARD_ADVERTISING.getValue()) {
			bindCardAd(holder, position);
		} else if (getItemViewType(position) == ListItemType2.LOCATION_HEADER.getValue()) {
			bindLocationHeader(holder, position);
		} else if (getItemViewType(position) == ListItemType2.MASONRY_ITEM.getValue()) {
			bindMasonryItem((ItemViewHolder) holder, position);
		} else if (getItemViewType(position) == ListItemType2.MASONRY_PLACEHOLDER.getValue()) {
			bindMasonryPlaceholder((PlaceholderViewHolder) holder, position);
		} else if (getItemViewType(position) == ListItemType2.HOME_CARD_UPSELL.getValue()) {
			bindAwareness(holder, position);
		}
	}

	private void bindItemHolder(ItemActionListener itemHolder, int position) {
		final Item item = (Item) items.get(position);
		// The index among fetched results comes from the first equal entry in originalItems.
		itemHolder.onItemAction(item, originalItems.indexOf(item), displayMode);
		if (itemBindListener != null) {
			itemBindListener.onItemBind(item);
		}
	}

	private void bindBannerAd(RecyclerView.ViewHolder holder, int position) {
		Advertise advertise = (Advertise) items.get(position);
		// The style is set on the Advertise object held in the list, not on the view.
		advertise.setAdFormatStyle("horizontal");

		StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		layoutParams.setFullSpan(true);

		((GoogleAdViewHolder) holder).bindAdvertise(advertise);
	}

	private void bindCardAd(RecyclerView.ViewHolder holder, int position) {
		Advertise advertise = (Advertise) items.get(position);
		// Masonry mode shows the ad as a vertical single-column card; other modes span the full
		// width, horizontal, with medium_padding on all four sides.
		if (displayMode.isMasonryMode()) {
			advertise.setAdFormatStyle("vertical");
			StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			layoutParams.setFullSpan(false);
		} else {
			advertise.setAdFormatStyle("horizontal");
			StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			layoutParams.setFullSpan(true);

			int margin = DisplayUtils.getIntOrDimension(R.dimen.medium_padding);
			layoutParams.setMargins(margin, margin, margin, margin);
		}

		((GoogleAdViewHolder) holder).bindAdvertise(advertise);
	}

	private void bindAwareness(RecyclerView.ViewHolder holder, int position) {
		final StaggeredGridLayoutManager.LayoutParams lp =
				(StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		lp.setFullSpan(true);
		AwarenessCard awarenessCard = (AwarenessCard) items.get(position);
		((AwarenessCardViewHolder) holder).bind(awarenessCard);
	}

	private void bindMasonryPlaceholder(PlaceholderViewHolder placeholderHolder, int position) {
		placeholderHolder.bind((PlaceholderViewHolder.PlaceholderHeight) items.get(position));
	}

	private void bindMasonryItem(ItemViewHolder itemHolder, int position) {
		final Item item = (Item) items.get(position);
		// The width comes from the first parent seen in onCreateViewHolder.
		itemHolder.bind(item, originalItems.indexOf(item), parentGroup.getWidth());

		if (itemBindListener != null) {
			itemBindListener.onItemBind(item);
		}
	}

	private void bindLocationHeader(RecyclerView.ViewHolder holder, int position) {
		LocationListHeader locationListHeader = (LocationListHeader) items.get(position);
		((LocationHeaderViewHolder) holder).bind(locationListHeader);
		final StaggeredGridLayoutManager.LayoutParams lp =
				(StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
		lp.setFullSpan(true);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setLoadMoreEnabled(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setRegionTypes(Map<Long, RegionType> regionTypes) {
		this.regionTypes = regionTypes;
	}

	public void removeAd(Advertise advertise) {
		// Removes the first equal entry; an ad not in the list changes nothing.
		final int i = items.indexOf(advertise);
		if (i > -1) {
			items.remove(i);
			notifyItemRemoved(i);
		}
	}

	@Override
	public void onCardDismissed() {
		// Only the top three rows are checked, because setItems never places these cards below
		// index 2; a saved search card is looked for before an awareness card.
		if (getItemViewType(0) == ListItemType2.SAVED_SEARCHES_CARD.getValue()) {
			items.remove(0);
			notifyItemRemoved(0);
		} else if (getItemViewType(1) == ListItemType2.SAVED_SEARCHES_CARD.getValue()) {
			items.remove(1);
			notifyItemRemoved(1);
		} else if (getItemViewType(2) == ListItemType2.SAVED_SEARCHES_CARD.getValue()) {
			items.remove(2);
			notifyItemRemoved(2);
		} else if (getItemViewType(0) == ListItemType2.HOME_CARD_UPSELL.getValue()) {
			items.remove(1);
			notifyItemRemoved(1);
		} else if (getItemViewType(1) == ListItemType2.HOME_CARD_UPSELL.getValue()) {
			items.remove(1);
			notifyItemRemoved(1);
		} else if (getItemViewType(2) == ListItemType2.HOME_CARD_UPSELL.getValue()) {
			items.remove(2);
			notifyItemRemoved(2);
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Ad holders resume on attach and, below, pause before the super call on detach.
		if (holder instanceof GoogleAdViewHolder) {
			((GoogleAdViewHolder) holder).resume();
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if (holder instanceof GoogleAdViewHolder) {
			((GoogleAdViewHolder) holder).pause();
		}
		super.onViewDetachedFromWindow(holder);
	}

	/**
	 * Destroys every ad holder this adapter has created, whether attached or not.
	 */
	public void releaseAdViewHolders() {
		if (adViewHolders != null) {
			for (GoogleAdViewHolder holder : adViewHolders) {
				holder.destroy();
			}
		}
	}

	public interface ItemBindListener {
		void onItemBind(ItemData item);
	}

	/**
	 * One planned insertion: a position in the list before any insertion, and the rows to put
	 * there.
	 */
	static class PendingInsert {
		private int position;
		private List<Object> items;

		private PendingInsert(int position, List<Object> items) {
			this.position = position;
			this.items = items;
		}
	}
}

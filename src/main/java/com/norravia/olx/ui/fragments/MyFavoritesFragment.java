/*
 * Shows the user's favourite ads in a paginated grid and lets them open or remove favourites.
 * getItems builds one shared MyFavoritesArguments and sends it as "requestIdMyFavorites".
 * setResponse routes each reply by request id: favourites pages go through setItems, which appends
 * to the shared items list and moves the offset forward. Single-item replies replace entries in
 * that list. Removal first drops the entry locally, then unfavourites it on the server for a
 * logged-in user or in AnonymousAdsCache otherwise. Pull-to-refresh and a result from the item
 * pager both null the arguments, so the next getItems starts again from page one.
 */
package com.norravia.olx.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.arguments.ItemArguments;
import com.norravia.olx.api.smaug.arguments.ModifyFavoriteArguments;
import com.norravia.olx.api.smaug.arguments.MyFavoritesArguments;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.Tracking;
import unnamed.AnonymousAdsCache;
import unnamed.BaseListAdapter;
import unnamed.BundleJson;
import unnamed.ConnectionChecker;
import unnamed.DateUtils;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.ItemData;
import unnamed.MyFavoritesAdapter;
import unnamed.NavigationIntents;
import unnamed.PaginatedListAdapter;
import unnamed.UserSession;

public class MyFavoritesFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BaseListAdapter.OnItemClickListener<ItemData>, PaginatedListAdapter.OnLoadMoreListener
{
  private MyFavoritesAdapter myFavoritesAdapter;

  private GridView myFavoritesGridView;

  private MyFavoritesArguments myFavoritesArguments;

  private TextView noResults;

  private PaginatedItems itemsResponse;

  private ArrayList<ItemData> items = new ArrayList<>();
  /**
   * Items waiting to be re-fetched one at a time by processNextItem; popping from a stack handles
   * the last one pushed first.
   */
  private final Stack<ItemData> localItems = new Stack<>();

  /**
   * Id of the item last clicked; removeFavorite and removeFavoriteFromList act on it, and it
   * survives recreation under the "currentItem" key.
   */
  private long selectedItemId;
  private int selectedItemPosition;

  /**
   * Set by onRefresh so processNextItem re-fetches even recently updated items; cleared once the
   * stack is empty.
   */
  private boolean forceUpdate = false;

  public static MyFavoritesFragment newInstance()
  {
    return new MyFavoritesFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Restores the list saved by onSaveInstanceState; on a fresh start the bundle is null and the
    // current empty list is kept as the default.
    items = BundleJson.getJsonFromBundle(savedInstanceState, "items",
        new TypeToken<List<ItemData>>() { }.getType(), items);
    selectedItemId = BundleJson.getFromBundleOrDefault(savedInstanceState, "currentItem", 0L);
  }

  @Override
  public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    final View rootView = inflater.inflate(R.layout.fragment_myfavorites, container, false);

    unlockMenu();

    noResults = (TextView) rootView.findViewById(R.id.myfavorites_no_results);

    myFavoritesGridView = (GridView) rootView.findViewById(R.id.myfavorites_listview);
    myFavoritesGridView.setOnScrollListener(this);

    setUpListview();

    // Only a fresh screen is tracked; after recreation the restored items are handed to the
    // adapter and the empty-state view is refreshed.
    if(savedInstanceState == null)
    {
      Tracking.trackMyFavoritesScreen(getActivity());
    }
    else
    {
      myFavoritesAdapter.setItems(items);
      notifyDataSetChanged();
    }

    enablePTR();

    return rootView;
  }

  @Override
  public void initialize()
  {
    super.initialize();

    // Fetches only when nothing was restored, so rotating the screen does not reload page one.
    if(items.size() == 0)
    {
      getItems();
    }
    else
    {
      notifyDataSetChanged();
    }
  }

  private void setUpListview()
  {
    myFavoritesAdapter = new MyFavoritesAdapter(getActivity(), items, MyFavoritesArguments.getPageSize());
    myFavoritesAdapter.setPaginationEnabled(true);
    // The fragment implements both listener interfaces, so the cast picks which
    // setOnItemClickListener overload receives it: load-more callbacks here, item clicks on the
    // next line.
    myFavoritesAdapter.setOnItemClickListener((PaginatedListAdapter.OnLoadMoreListener) this);
    myFavoritesAdapter.setOnItemClickListener((BaseListAdapter.OnItemClickListener<ItemData>) this);
    myFavoritesGridView.setAdapter(myFavoritesAdapter);
    myFavoritesGridView.setOnItemClickListener(this);
  }

  @Override
  public void loadMore()
  {
    getItems();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View rowView, int position, long id)
  {
    final ItemData item = items.get(position);
    // Remembering the position and id lets onActivityResult reselect the row and lets removal find
    // the item.
    selectedItemPosition = position;
    selectedItemId = item.getAblId();

    Intent intent = NavigationIntents.createItemPagerIntent(item, position, items);
    // Request code 7799 is matched again in onActivityResult.
    startActivityForResult(intent, 7799);
  }

  public void getItems()
  {
    createArguments();
    makeNetworkCall(myFavoritesArguments, "requestIdMyFavorites");
  }

  private void createArguments()
  {
    // The arguments are built once and reused, so later pages keep their offset. Setting the field
    // to null (refresh, pager result) makes the next call restart at offset 0. With no connection,
    // cached data may be shown.
    if(myFavoritesArguments == null)
    {
      myFavoritesArguments = new MyFavoritesArguments(UserSession.getCurrentUser());
      myFavoritesArguments.resetOffset();

      if(!ConnectionChecker.isConnected())
        myFavoritesArguments.setAllowShowCache(true);
    }
  }

  @Override
  public void setResponse(APIResponse response, String requestId)
  {
    // A 401 response is removed instead of being stored through the base class, but it is still
    // dispatched below, where handleErrorResponse reports the expired session.
    if(response.getStatusCode() == 401)
    {
      removeResponse(response.getRequestId());
    }
    else
    {
      super.setResponse(response, requestId);
    }

    if(isMyRequest(response, "requestIdMyFavorites"))
    {
      handleGetFavoritesReponse(response);
    }
    else if(isMyRequest(response, "requestIdUnfavorite"))
    {
      handleRemoveFavoriteResponse(response);
    }
    else if(isMyRequest(response, "requestIdItem"))
    {
      handleItemResponse(response);
    }
  }

  private void processNextItem()
  {
    // Works through the stack recursively, one network request at a time. Each successful item
    // reply calls back in here through processSuccessfulItemResponse.
    if(!localItems.isEmpty())
    {
      final ItemData itemData = localItems.pop();
      // Recently updated items are skipped unless a refresh was forced
      if(DateUtils.secondsSinceNow(itemData.getUpdateDate()) <= 43200 && !forceUpdate)
      {
        processNextItem();
      }
      else
      {
        getItemFromLegacyApi(itemData.getAblId());
      }
    }
    else
    {
      forceUpdate = false;
    }
  }

  private void processSuccessfulItemResponse(final ItemData itemData)
  {
    // Finds the list entry with the same id. The reply is given that entry's thumbnail (its first
    // image) and its city as display location, saved to the cache, and put in the entry's place.
    // If no entry matches, the list is left as is.
    for(int j = 0; j < items.size(); j++)
    {
      if(items.get(j).getAblId() == itemData.getAblId())
      {
        if(itemData.getImagesCount() > 0)
        {
          itemData.setThumbnail(itemData.getImages().get(0).getThumbnail());
        }

        if(itemData.getCityName() != null)
          itemData.setDisplayLocation(itemData.getCityName());

        AnonymousAdsCache.saveFavorite(itemData);

        items.set(j, itemData);
        break;
      }
    }

    notifyDataSetChanged();
    // Continues with the next stacked item only after this one is merged, so the requests never
    // overlap.
    processNextItem();
  }

  private void getItemFromLegacyApi(Long itemId)
  {
    final ItemArguments item = new ItemArguments(itemId);
    // Bypasses any cached copy so the refreshed item comes from the network.
    item.setForceGoToNetwork();

    makeNetworkCall(item, "requestIdItem");
  }

  private void handleItemResponse(APIResponse response)
  {
    if(response.isSuccess())
    {
      final Item item = (Item) response;
      processSuccessfulItemResponse(item);
    }
  }

  private void handleRemoveFavoriteResponse(APIResponse response)
  {
    if(response.isSuccess())
    {
      DialogHelper.showToastRes(R.string.favorite_removed);
    }
    else
    {
      handleErrorResponse(response);
    }
  }

  private void handleGetFavoritesReponse(APIResponse response)
  {
    if(response.isSuccess())
    {
      // A successful reply that is not a PaginatedItems adds nothing; the grid is only redrawn.
      if(response instanceof PaginatedItems)
      {
        handleSuccessfulResponse(response);
      }
      else
      {
        notifyDataSetChanged();
      }
    }
    else
    {
      handleErrorResponse(response);
    }
  }

  private void handleSuccessfulResponse(APIResponse response)
  {
    // Makes sure the arguments exist before setItems reads their offset.
    createArguments();
    itemsResponse = (PaginatedItems) response;
    setItems(itemsResponse);
  }

  private void handleErrorResponse(APIResponse response)
  {
    if (response.getStatusCode() == 401)
    {
      ((BaseActivity)getActivity()).onSessionExpired();
    }
    else
    {
      // For any failure other than 401, paging stops and the empty-results view replaces the grid.
      myFavoritesAdapter.setPaginationEnabled(false);
      setNoResultsVisible(true);
    }
  }

  public void setItems(PaginatedItems response)
  {
    // This local list shadows the field; this.items is the list the adapter shows.
    List<ItemData> items = response.getData();
    int size = 0;

    // Offset 0 means page one, so the old entries are replaced rather than appended to.
    if(myFavoritesArguments.getOffset() == 0)
    {
      this.items.clear();
    }

    if(items != null)
    {
      this.items.addAll(items);
      size = items.size();
    }

    // Paging stops when the list is empty or the page came back short. For example, with a page
    // size of 20, a page of 20 advances the offset, while a page of 7 disables load-more.
    if(this.items.size() == 0)
    {
      myFavoritesAdapter.setPaginationEnabled(false);
    }
    else if(size < MyFavoritesArguments.getPageSize())
    {
      myFavoritesAdapter.setPaginationEnabled(false);
    }
    else
    {
      myFavoritesArguments.advanceOffsetToNextPage();
    }

    notifyDataSetChanged();
  }

  private void setNoResultsVisible(boolean isVisibleNoResults)
  {
    if(isVisibleNoResults)
    {
      noResults.setVisibility(View.VISIBLE);
      myFavoritesGridView.setVisibility(View.GONE);
    }
    else
    {
      noResults.setVisibility(View.GONE);
      myFavoritesGridView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v, ItemData item)
  {
    selectedItemId = item.getAblId();

    // The favourite icon asks for confirmation first; request code 8080 brings the positive answer
    // back to onPositiveClick.
    if(v.getId() == R.id.myfavorites_item_favorite)
    {
      DialogHelper.showCustomDialog(getActivity(), null, DisplayUtils.getString(R.string.delete_favorite), R.string.ok, R.string.cancel, 0, 8080);
    }
    else
    {
      if(v.getId() == R.id.container)
      {
        // The item's position is looked up in the list, because this callback gets only the item.
        selectedItemPosition = items.indexOf(item);
        final Intent intent = NavigationIntents.createItemPagerIntent(item, selectedItemPosition, items);
        startActivityForResult(intent, 7799);
      }
    }
  }

  @Override
  public void onPositiveClick(int requestCode)
  {
    super.onPositiveClick(requestCode);

    if(requestCode == 8080)
    {
      removeFavorite();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
    BundleJson.putTypedJsonInBundle(bundle, "items", items, new TypeToken<List<ItemData>>() { }.getType());
    bundle.putSerializable("currentItem", selectedItemId);
  }

  private void removeFavorite()
  {
    // The entry is removed from the grid at once, before the server or the cache confirms.
    removeFavoriteFromList();

    if(UserSession.getCurrentUser() != null)
    {
      unfavoriteOnServer();
    }
    else
    {
      AnonymousAdsCache.removeFavorite(selectedItemId);
      DialogHelper.showToastRes(R.string.favorite_removed);
    }
  }

  private void notifyDataSetChanged()
  {
    myFavoritesAdapter.notifyDataSetChanged();
    setNoResultsVisible(items.size() == 0);
  }

  private void removeFavoriteFromList()
  {
    // findItemInList returns 0 when the id is absent, so the id is checked again before anything
    // is removed.
    int position = findItemInList(selectedItemId);
    if(position < items.size() && items.get(position).getAblId() == selectedItemId)
    {
      items.remove(position);
    }
    notifyDataSetChanged();
  }

  private void unfavoriteOnServer()
  {
    final User user = UserSession.getCurrentUser();
    // Sent as "requestIdUnfavorite"; the reply only shows a toast or the usual error handling.
    makeNetworkCall(new ModifyFavoriteArguments(selectedItemId, user, 2), "requestIdUnfavorite");
  }

  public int findItemInList(long itemId)
  {
    int i = 0;

    // Linear scan that stops at the first matching id or at the end of the list. For ids [5, 9,
    // 12] and id 9 the result is 1; for id 7 the scan reaches 3 and the method returns 0.
    while (isNotFound(itemId, i))
    {
      i++;
    }

    return i < items.size() && itemId == items.get(i).getAblId() ? i : 0;
  }

  private boolean isNotFound(long itemId, int i)
  {
    return i < items.size() && itemId != items.get(i).getAblId();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // When the pager returns result code 51112, the list and paging are reset and reloaded from
    // page one.
    if (requestCode == 7799 && resultCode == 51112)
    {
      myFavoritesArguments = null;
      items.clear();
      myFavoritesAdapter.notifyDataSetChanged();
      getItems();
      setSelection();
    }
  }

  private void setSelection()
  {
    // Clamps the remembered position to the last index; for example, with 5 items a position of 7
    // becomes 4.
    final int itemCount = items.size() - 1;
    if (selectedItemPosition > itemCount)
    {
      selectedItemPosition = itemCount;
    }

    myFavoritesGridView.setSelection(selectedItemPosition);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Pull-to-refresh is only allowed while the grid is scrolled to its top
    if (myFavoritesGridView.getChildCount() > 0
        && (myFavoritesGridView.getFirstVisiblePosition() > 0
            || myFavoritesGridView.getChildAt(0).getTop() < myFavoritesGridView.getPaddingTop()))
      disablePTR();
    else
      enablePTR();
  }

  @Override
  public void onRefresh()
  {
    super.onRefresh();
    // Forces full item refreshes and restarts paging, so setItems clears the old list when page
    // one arrives.
    forceUpdate = true;
    myFavoritesArguments = null;
    getItems();
    Tracking.trackRefreshAgain();
  }

  @Override
  public void setActionBar(ActionBar actionBar)
  {
    super.setActionBar(actionBar);
    setTitle(actionBar, R.string.my_profile);
  }
}

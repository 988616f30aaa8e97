/*
 * Shows one ad in ItemFragment and supports actions on it. onCreate starts background requests for
 * the user's own ads and, unless cached, their conversations; the responses fill myAds and
 * conversations, which containsItem and findConversation search. For a delete, onLocationSelected
 * stores the ad's id and key and asks for confirmation, and a successful delete finishes with
 * RESULT_OK and the item id. Otherwise the result stays RESULT_CANCELED unless request 2005
 * returns OK.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ConversationsArguments;
import com.norravia.olx.api.smaug.arguments.DeleteItemArguments;
import com.norravia.olx.api.smaug.arguments.MyAdsArguments;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.Status;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.api.smaug.model.messaging.PaginatedConversations;
import com.norravia.olx.model.Origin;
import com.norravia.olx.ui.fragments.ItemFragment;

import java.util.List;

import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.BackNavigable;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.ItemData;
import unnamed.LocationListener2;
import unnamed.MessagingCache;
import unnamed.PushNotificationHelper;
import unnamed.ResourceProvider;
import unnamed.SearchType;

public class ItemActivity extends BaseFragmentActivity implements LocationListener2, BackNavigable {
	
	private long itemId;
	private String securityKey;
	private List<ItemData> myAds;
    private String writtenMessage = "";
    private List<Conversation> conversations;
    private Conversation conversation;
	private int itemPosition;
    private Origin origin;
    private SearchType searchMode;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
		getSupportActionBar().setTitle("");
		// Canceled is the default result, replaced only by a delete or an OK from request 2005.
		setResult(RESULT_CANCELED);
		boolean isItemToDelete = getIntent().getBooleanExtra("isItemToDelete", false);
        writtenMessage = BundleJson.getFromBundleOrDefault(savedInstanceState, "writtenMessage","");
        origin = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "global_origin", Origin.fromDefault);
        securityKey = getIntent().getStringExtra("securityKey");
        searchMode = (SearchType) getIntent().getSerializableExtra("search_mode");
        // -1 when the launching intent has no position.
        itemPosition = getIntent().getIntExtra("itemPosition", -1);

        // myAds is not restored from saved state, so this request runs on each onCreate.
        if (myAds == null) {
            executeRequest(new MyAdsArguments(AppPreferences.getUser()), "requestIdMyAds", ProgressStyle.HIDDEN);
        }

        loadConversations();

        if (savedInstanceState == null) {

            if(getIntent() != null) {
                // A nonzero "navigateToMyAds" id replaces the normal fragment with a stub ad in
                // "pending" status, and the return skips the delete check below.
                long itemIdToNavigateTo = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "navigateToMyAds", 0L);
                if(itemIdToNavigateTo != 0L) {
                    navigateToItem(itemIdToNavigateTo);
                    return;
                }
            }

            showFragment(ItemFragment.newInstance(getIntent().getExtras()));
        }

        // The confirmation dialog opens only when the delete flag, a security key and the "data"
        // item are all present; this check also runs on recreation.
        final ItemData item = BundleJson.getJsonFromBundle(getIntent().getExtras(), "data", ItemData.class, null);
        if (isItemToDelete && securityKey != null && item != null) {
            onLocationSelected(item.getId(), securityKey);
        }
    }

    /**
     * Only the id and a "pending" status are set, so ItemFragment receives a minimal listing.
     */
    private void navigateToItem(long itemIdToNavigateTo) {
        ItemData listing = new Item();
        listing.setId(itemIdToNavigateTo);
        Status status = new Status();
        status.setStatus("pending");
        listing.setStatus(status);

        showFragment(ItemFragment.newInstance(listing, origin));
    }

	public void loadConversations() {
        // Cached conversations are used at once. Otherwise the hidden request fills conversations
        // later in handleApiResponse, so a caller right after may still see the old list or null.
        PaginatedConversations paginatedConversations = MessagingCache.getCachedConversations();
        if (paginatedConversations != null) {
            conversations = paginatedConversations.getConversations();
        } else {
            String advertisingIdentifier = Analytics.getAdvertiserId();
            String pushToken = PushNotificationHelper.getChannelId();
            String installationId = AppPreferences.getInstallationId();
            executeRequest(new ConversationsArguments(AppPreferences.getUser(), AppPreferences.getSessionToken(),
                    advertisingIdentifier, pushToken ,installationId), "requestIdConversations", ProgressStyle.HIDDEN);
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }
    
    @Override
    public void onRetry() {
        showFragment(ItemFragment.newInstance(getIntent().getExtras()));
    }

    public boolean containsItem(ItemData item) {
		// False while myAds has not arrived or for a null item; ids are compared with equals, and
		// two null ids count as equal.
		if (item != null && myAds != null)
			for (ItemData myItem : myAds) {
				if (myItem.getId() == null ? item.getId() == null : myItem.getId().equals(item.getId())){
					return true;
				}
			}
		return false;
	}

    public Conversation findConversation(ItemData item) {
        // Refreshes from the cache first, which may also start a request. The conversation set
        // through setConversation is checked only when no listed one matches, and only once the
        // list is loaded.
        loadConversations();
        if (item != null && conversations != null) {
            for (Conversation conversation : conversations) {
                if (item.getId() == conversation.getItemId()) {
                    return conversation;
                }
            }

            if (conversation != null && conversation.getItemId() == item.getId()) {
                return conversation;
            }
        }

        return null;
    }

	private void deleteItem(){
		// Uses the id and key stored by onLocationSelected.
		executeRequest(new DeleteItemArguments(itemId, securityKey, AppPreferences.getUser()), "deleteItemFromItemActivity", ProgressStyle.BLOCKING);
	}

	@Override
	public void handleApiResponse(Intent intent) {
		super.handleApiResponse(intent);
		APIResponse response = (APIResponse) intent.getSerializableExtra("data");
		
		if (isResponseFor(response, "deleteItemFromItemActivity")) {
			// A failed delete leaves the screen open.
			if (response.isSuccess()) {
				Intent data = new Intent();
				data.putExtra("itemId", itemId);
				setResult(RESULT_OK, data);
				finish();
			}
		} else if (isResponseFor(response, "requestIdMyAds")) {
            if (response.isSuccess()) {
                if (response instanceof PaginatedItems) {
                    myAds = ((PaginatedItems) response).getData();
                }
			}
		} else if (isResponseFor(response, "requestIdConversations")) {
            if (response.isSuccess()) {
                if (response instanceof PaginatedConversations) {
                    conversations = ((PaginatedConversations) response).getConversations();
                }
			}
		}
	}
	
	private void showDeleteDialog(){
		DialogHelper.showCustomDialog(this, null, ResourceProvider.getString(R.string.delete_ad), R.string.ok, R.string.cancel,
                0, 3044);
	}

	@Override
	public void onPositiveClick(int buttonId){
		// The base handler runs first; id 3044 is the delete confirmation.
		super.onPositiveClick(buttonId);
		if (buttonId == 3044) {
			deleteItem();
		}	
	}
	
	@Override
	public void onLocationSelected(long itemId, String securityKey) {
		// Stored for deleteItem, which runs only after the dialog's positive button.
		this.itemId = itemId;
		this.securityKey = securityKey;
		
		showDeleteDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2005 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the written message is saved; the other values are read again from the intent.
        outState.putSerializable("writtenMessage", writtenMessage);
    }

    /**
     * Kept as a fallback for findConversation.
     */
    public void setConversation(Conversation conversation) {
        this.conversation = conversation;

    }

	public int getItemPosition() {

		return itemPosition;
	}
}

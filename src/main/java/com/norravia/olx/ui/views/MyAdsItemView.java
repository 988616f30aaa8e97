/*
 * Binds one ad of the user's own ad list into a row that shows title, price, id, status,
 * thumbnail, package badge and bump-up date. setData fills the fields and sets the status text
 * through getStatusText. It then calls updateStatusStyle, which first resets the visibilities and
 * colors it touches and then applies the look for the current status. Because that reset hides the
 * bump container, setData shows the container only after it. The feature button, the menu button
 * and the description area all report to one overflow listener with the bound item, and the
 * listener tells them apart by the clicked view. The static helpers build status text without a
 * view.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Item;

import java.io.File;

import unnamed.AdStatus.AdStatusType.StatusKind.AuthenticatedStatus;
import unnamed.AdValidationError;
import unnamed.BaseListAdapter.OnItemClickListener;
import unnamed.DateUtils;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.ItemData;
import unnamed.PendingPaymentManager;

public class MyAdsItemView extends RelativeLayout implements View.OnClickListener {

	private TextView idText;
    private TextView titleText;
    private TextView statusText;
    private TextView featureButton;
    private TextView priceText;
    private ImageView thumbnailImage;
    private ImageView menuButton;
    private TextView selectedPackageText;
    private TextView selectedPackageName;
    private ImageView selectedPackageIcon;
    private TextView bumpUpDateText;
    private RelativeLayout descriptionContainer;
    private LinearLayout bumpContainer;
	private ItemData item;

    private OnItemClickListener<ItemData> overflowMenuListener;
    private View uploadingProgress;
	private LinearLayout selectedPackageContainer;
	/**
	 * Chooses between the package name with icon in its own container and the uppercase colored
	 * label.
	 */
	private boolean compactPackage;

    public MyAdsItemView(Context context, boolean compactPackage) {
        super(context, null, 0);
        this.compactPackage = compactPackage;
        initViews();
    }
    
    private void initViews() {
        inflate(getContext(), R.layout.view_myads_item, this);

        titleText = (TextView) findViewById(R.id.myads_item_title);
        statusText = (TextView) findViewById(R.id.myads_item_status);
        featureButton = (TextView) findViewById(R.id.my_ads_item_feature_button);
		featureButton.setOnClickListener(this);
        priceText = (TextView) findViewById(R.id.myads_item_price);
        thumbnailImage = (ImageView) findViewById(R.id.myads_item_image);
        menuButton = (ImageView) findViewById(R.id.myads_item_menu);
        menuButton.setOnClickListener(this);
        idText = (TextView) findViewById(R.id.myads_item_id);
        selectedPackageText = (TextView) findViewById(R.id.myads_package_selected);
        selectedPackageName = (TextView) findViewById(R.id.myads_package_selected_name);
        selectedPackageIcon = (ImageView) findViewById(R.id.myads_package_selected_icon);
        selectedPackageContainer = (LinearLayout) findViewById(R.id.myads_package_selected_container);
        descriptionContainer = (RelativeLayout) findViewById(R.id.container_description); 
		descriptionContainer.setOnClickListener(this);
		uploadingProgress = findViewById(R.id.myads_item_progress_uploading);
		bumpUpDateText = (TextView) findViewById(R.id.myads_item_bump_up_date);
		bumpContainer = (LinearLayout) findViewById(R.id.myads_item_bump_container);
    }

	/**
	 * Needs item set, so it may only run from setData after the assignment. Every visibility that
	 * later steps may switch on is reset first, because the row can be reused for an ad in another
	 * state.
	 */
	private void updateStatusStyle() {
		statusText.setBackgroundColor(DisplayUtils.getResources().getColor(android.R.color.transparent));
		statusText.setTypeface(null, Typeface.NORMAL);
		featureButton.setVisibility(View.GONE);
		uploadingProgress.setVisibility(View.GONE);
		selectedPackageText.setVisibility(View.GONE);
		menuButton.setVisibility(View.VISIBLE);
		bumpContainer.setVisibility(View.GONE);
		titleText.setTextColor(DisplayUtils.getResources().getColor(R.color.myads_text));
		
		switch (item.getAuthenticatedStatus()) {
		case ACTIVE:
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.material_green_light));
			break;
		case FEATURED:
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.material_green_light));
			break;
		case PENDING:
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.material_red));
			break;
		case REJECTED:
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.material_red));
			break;
		case DRAFT:
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.action_bar_primary_dark));
			statusText.setTypeface(null, Typeface.BOLD);
			break;
		// Uploading rows grey out title and price, overriding the price color set in setData, show
		// the progress indicator and hide the menu so that no action can be started mid-upload.
		case UPLOADING:
			statusText.setTypeface(null, Typeface.BOLD);
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.item_status_uploading));
			priceText.setTextColor(DisplayUtils.getResources().getColor(R.color.item_price_uploading));
			titleText.setTextColor(DisplayUtils.getResources().getColor(R.color.item_title_uploading));
			uploadingProgress.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.GONE);
			break;
		case FAILED:
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.item_status_failed));
			priceText.setTextColor(DisplayUtils.getResources().getColor(R.color.item_price_uploading));
			titleText.setTextColor(DisplayUtils.getResources().getColor(R.color.item_title_uploading));
			break;
		case CLOSED:
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.item_status_failed));
			break;
		case EXPIRED:
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.item_status_failed));
			break;
		// Any status not listed above falls back to red.
		default:
			statusText.setTextColor(DisplayUtils.getResources().getColor(R.color.material_red));
			break;
		}
		
		if (item.getCurrentPackage() != null) {
			if (compactPackage) {
				selectedPackageText.setVisibility(View.GONE);
				selectedPackageContainer.setVisibility(View.VISIBLE);
				selectedPackageName.setText(item.getCurrentPackage().getName());
				ImageLoaderHelper.displayImageDefault(item.getCurrentPackage().getSmallIcon(), selectedPackageIcon);
			} else {
				selectedPackageText.setVisibility(View.VISIBLE);
				selectedPackageContainer.setVisibility(View.GONE);
				// The label's background must be a GradientDrawable, because it is cast and
				// recolored with the package's color.
				selectedPackageText.setText(item.getCurrentPackage().getName().toUpperCase());
				((GradientDrawable) selectedPackageText.getBackground()).setColor(PendingPaymentManager.getPackageColor(item.getCurrentPackage()));
			}
		} else {
			selectedPackageText.setVisibility(View.GONE);
			selectedPackageContainer.setVisibility(View.GONE);
		}
		// The feature button ends visible only when the item can buy a feature, whatever status
		// branch ran.
		featureButton.setVisibility(item.canBuyFeature() ? View.VISIBLE : View.GONE);
	}
    
    /**
     * The price color is chosen here before updateStatusStyle, which overrides it again for
     * uploading and failed ads.
     */
    public void setData(ItemData itemData) {
    	this.item = itemData;
        titleText.setText(itemData.getTitle());
        
        if (itemData.getDisplayPrice() != null) {
        	if (itemData.getAuthenticatedStatus() == AuthenticatedStatus.DRAFT) {
        		priceText.setTextColor(DisplayUtils.getResources().getColor(R.color.myads_draft_price));
            } else {
            	priceText.setTextColor(DisplayUtils.getResources().getColor(R.color.black));
            }
        	
        	priceText.setText(itemData.getDisplayPrice());
        } else {
        	priceText.setText("");
        }
        
        statusText.setText(getStatusText(itemData));
        updateStatusStyle();
        
        String thumbnail = itemData.getThumbnail();
        if (!TextUtils.isEmpty(thumbnail)) {
        	if (thumbnail.startsWith("http")) {
        		ImageLoaderHelper.displayImage(thumbnail, thumbnailImage, R.drawable.placeholder_list);
        	} else {
        		ImageLoaderHelper.displayImage(Uri.fromFile(new File(thumbnail)).toString(), thumbnailImage, R.drawable.placeholder_list);
        	}
        } else {
        	thumbnailImage.setImageResource(R.drawable.placeholder_list);
        }
        
        idText.setText(String.format("#"+itemData.getId()));
        
        // The bump date shows only for paid bump-ups on ads that are neither closed nor rejected,
        // falling back to the ad's own date when no bump date is set. In every other case the
        // container stays hidden by updateStatusStyle.
        if(itemData.hasPaidBumpUp() && !AuthenticatedStatus.CLOSED.equals(itemData.getAuthenticatedStatus()) && !AuthenticatedStatus.REJECTED.equals(itemData.getAuthenticatedStatus())) {
			if (itemData.getBumpUpDate() != null) {
				bumpUpDateText.setText(DateUtils.formatRelativeDate(itemData.getBumpUpDate().getJavaDate()));
			} else {
				bumpUpDateText.setText(DateUtils.formatRelativeDate(itemData.getDate().getJavaDate()));
			}
			bumpContainer.setVisibility(View.VISIBLE);
		}
		// The same button offers to apply a bundle instead of buying a feature when the ad is
		// active and has purchased bundles.
		if (hasPurchasedBundles()) {
			featureButton.setText(DisplayUtils.getString(R.string.apply_bundle));
		} else {
			featureButton.setText(DisplayUtils.getString(R.string.myads_feature_ad));
		}
    }

	/**
	 * True only for an active item whose purchased bundle list is non-null and non-empty.
	 */
	private boolean hasPurchasedBundles() {
		return item.getPurchasedBundles() != null && !item.getPurchasedBundles().isEmpty() && item.getAuthenticatedStatus() == AuthenticatedStatus.ACTIVE;
	}
    
    /**
     * Matches the status name without regard to case. Ready and featured share the active text,
     * formatted with the ad's medium date, and unknown names yield an empty string. The status
     * name must not be null, as equalsIgnoreCase is called on it.
     */
    public static String getStatusText(ItemData itemData) {
    	String text = "";
        String statusName = itemData.getStatusName();
        if (statusName.equalsIgnoreCase("expired")) {
            text = DisplayUtils.getString(R.string.expired);
            
        } else if (statusName.equalsIgnoreCase("ready") || statusName.equalsIgnoreCase("featured")) {
            String date = DateUtils.formatMediumDate(itemData.getDateInMilliseconds());
            text = String.format(DisplayUtils.getString(R.string.active), date);
            
        } else if (statusName.equalsIgnoreCase("pending")) {
            text = DisplayUtils.getString(R.string.pending);
            
        } else if (statusName.equalsIgnoreCase("rejected")) {
        	// Rejected items must be Item instances for this cast to succeed.
        	text = getRejectedText((Item) itemData);
            
        } else if (statusName.equalsIgnoreCase("draft")) {
            text = DisplayUtils.getString(R.string.draft);
            
        } else if (statusName.equalsIgnoreCase("uploading")) {
            text = DisplayUtils.getString(R.string.uploading);

        } else if (statusName.equalsIgnoreCase("failed")) {
            text = DisplayUtils.getString(R.string.posting_failed_error);

        } else if (statusName.equalsIgnoreCase("closed")) {
            text = DisplayUtils.getString(R.string.closed);
        }
        return text;
    }
    
	/**
	 * Builds the rejected label, adding a separator and a reason text for six known reasons.
	 * labelLength records where the label ends so that the text can be cut back to the bare label.
	 */
	public static String getRejectedText(Item item) {
		StringBuilder text = new StringBuilder();
		text.append(DisplayUtils.getString(R.string.rejected));
		int labelLength = text.length();
		
		// Bad content and forbidden product reasons never get the separator.
		if (item.getRejectedReason() != null && !AdValidationError.BAD_CONTENT.getValue().equalsIgnoreCase(item.getRejectedReason()) && !AdValidationError.FORBIDDEN_PRODUCT.getValue().equalsIgnoreCase(item.getRejectedReason())) {
	        text.append(":").append(" ");
		}
        
        if (AdValidationError.BAD_TITLE.getValue().equalsIgnoreCase(item.getRejectedReason())) {
        	text.append(DisplayUtils.getString(R.string.wrong_title));
        } else if (AdValidationError.BAD_DESCRIPTION.getValue().equalsIgnoreCase(item.getRejectedReason())) {
        	text.append(DisplayUtils.getString(R.string.wrong_description));
        } else if (AdValidationError.INVALID_PRICE.getValue().equalsIgnoreCase(item.getRejectedReason())) {
        	text.append(DisplayUtils.getString(R.string.wrong_price));
        } else if (AdValidationError.BAD_IMAGE.getValue().equalsIgnoreCase(item.getRejectedReason())) {
        	text.append(DisplayUtils.getString(R.string.wrong_image));
        } else if (AdValidationError.MULTIPLE_ACCOUNT.getValue().equalsIgnoreCase(item.getRejectedReason())) {
        	text.append(DisplayUtils.getString(R.string.multi_account_title));
        } else if (AdValidationError.DUPLICATED.getValue().equalsIgnoreCase(item.getRejectedReason())) {
        	text.append(DisplayUtils.getString(R.string.duplicated_title));
        } else {
        	// An unknown or null reason drops any separator added above, so a reason like xyz
        	// turns the rejected label plus separator back into the bare label.
        	text.setLength(labelLength);
        }
        return text.toString();
	}

    public void setOnOverflowMenuClickListener(OnItemClickListener<ItemData> onOverflowMenuClickListener) {
        this.overflowMenuListener = onOverflowMenuClickListener;
    }

	@Override
	public void onClick(View v) {
		if (overflowMenuListener != null) {
			overflowMenuListener.onClick(v, item);
		}
	}
}

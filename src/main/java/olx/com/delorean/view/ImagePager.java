/*
 * Shows a swipeable ViewPager of PagerImage items through an inner adapter that inflates one page
 * per item. Each page either loads a remote image, decodes a local file, or hosts a full-page
 * native ad. setImages is the entry point: it stores the list, refreshes the adapter, selects the
 * first page and sets up the dot indicator, gallery fragment and arrow buttons, so the flag
 * setters take effect only if called before it. Positions are mirrored in right-to-left layouts,
 * with getDisplayIndex mapping between pager position and list index. Each page selection updates
 * a counter, the label, the arrows and any external listener.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import ads.AdManager;

import com.solrarel.advertising.baxterandroid.ui.BaxterAdView;
import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.adDetails.fragments.BaseFragment;

import fullscreen.FullScreenImageHelper;

import imageloader.ImageLoader;
import imageloader.ImageLoaderProvider;

import java.io.ByteArrayOutputStream;
import java.util.List;

import olx.com.delorean.domain.entity.FullPageNativeAdPagerImage;
import olx.com.delorean.domain.entity.PagerImage;
import olx.com.delorean.view.scrollingPagerIndicator.ScrollingPagerIndicator;

import usertrust.UserTrustAccessibilityHelper;
import utils.ImageUtils;
import zoom.ZoomAttacher;
import zoom.ZoomableImageView;

public class ImagePager extends FrameLayout {

  /**
   * Registered in the constructor; only page selection does any work.
   */
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override public void onPageScrollStateChanged(int state) { }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override public void onPageSelected(int position) {
      // Counts every page selection, including ones triggered by setSelectedPhoto or the arrows,
      // and reports the list index rather than the raw pager position.
      scrollCount++;
      int displayIndex = adapter.getDisplayIndex(position);
      if (onImageChangeListener != null) {
        onImageChangeListener.onImageChanged(displayIndex);
      }
      updateImageLabel(position);
      updateNavArrows();
    }
  };


  /**
   * Uses 1-based positions: with 5 pages, page 1 hides the left arrow, page 5 hides the right,
   * pages 2 to 4 show both, and a single page hides both.
   */
  private void updateNavArrows() {
    if (carouselArrowEnabled) {
      int currentItem = this.pager.getCurrentItem() + 1;
      int current = currentItem;
      int count = this.pager.getAdapter().getCount();
      if (current == 1 && count == 1) {
        this.ibLeftNav.setVisibility(GONE);
        this.ibRightNav.setVisibility(GONE);
      } else if (current == 1) {
        this.ibLeftNav.setVisibility(GONE);
        this.ibRightNav.setVisibility(VISIBLE);
      } else if (current == count) {
        this.ibRightNav.setVisibility(GONE);
        this.ibLeftNav.setVisibility(VISIBLE);
      } else {
        this.ibRightNav.setVisibility(VISIBLE);
        this.ibLeftNav.setVisibility(VISIBLE);
      }
    }
  }

  private void onPrevClicked(View v) {
    // Moves back one page; at page 0 it reselects page 0, so the pager stays where it is.
    int prev = this.pager.getCurrentItem();
    if (prev > 0) {
      prev--;
      this.pager.setCurrentItem(prev);
    } else if (prev == 0) {
      this.pager.setCurrentItem(prev);
    }
  }

  private void onNextClicked(View v) {
    // ViewPager clamps an index past the last page, so pressing next on the last page keeps it
    // there.
    int next = this.pager.getCurrentItem() + 1;
    this.pager.setCurrentItem(next);
  }

  /**
   * Clears the text first so a page without a label shows no stale text, then sets and shows the
   * label when the image at the mirrored index has one.
   */
  private void updateImageLabel(int position) {
    int displayIndex = adapter.getDisplayIndex(position);
    imageLabel.setText("");
    if (!TextUtils.isEmpty(images.get(displayIndex).getImageLabel())) {
      imageLabel.setVisibility(VISIBLE);
      imageLabel.setText(images.get(displayIndex).getImageLabel());
    }
  }

  private void setupIndicator() {
    // The indicator is attached only for two or more images, and shown only when
    // dotIndicatorOverImage is set.
    if (images != null && images.size() > 1) {
      scrollingPagerIndicator.setVisibility(dotIndicatorOverImage ? VISIBLE : GONE);
      scrollingPagerIndicator.attachToPager(pager);
    }
  }

  private void hidePlaceholder() {
    if (isGallery) {
      imagePlaceHolder.setVisibility(GONE);
    }
  }

  private void setupNavArrows() {
    if (carouselArrowEnabled) {
      updateNavArrows();
      this.ibLeftNav.setOnClickListener(v -> onPrevClicked(v));
      this.ibRightNav.setOnClickListener(v -> onNextClicked(v));
    }
  }

  private void setupNewGallery() {
    // Only with both gallery flags and an ad from the shared helper is a gallery fragment created
    // and committed into the holder, which needs fragmentManager set beforehand; with the flags on
    // but no ad, the holder keeps its current visibility.
    if (newGalleryViewEnabled && isGallery) {
      UserTrustAccessibilityHelper helper = UserTrustAccessibilityHelper.INSTANCE;
      if (helper.getAd() != null) {
        this.userCommCTAHolder.setVisibility(VISIBLE);
        final FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        this.galleryFragment = BaseFragment.Companion.newInstance(helper.getAd(), "Gallery", true);
        fragmentTransaction.replace(userCommCTAHolder.getId(), this.galleryFragment, this.galleryFragment.getClass().getSimpleName());
        fragmentTransaction.commit();
      }
    } else {
      this.userCommCTAHolder.setVisibility(GONE);
    }
  }

  /**
   * The list must be non-null. The adapter sees the new list before the indicator attaches and
   * page 0 is selected, and the label for position 0 is set directly because selecting the page
   * already shown may not fire onPageSelected.
   */
  public void setImages(List<PagerImage> images) {
    this.images = images;
    hidePlaceholder();
    adapter.notifyDataSetChanged();
    setupIndicator();
    setSelectedPhoto(0);
    if (!images.isEmpty()) {
      updateImageLabel(0);
    }
    setupNewGallery();
    setupNavArrows();
  }

  /**
   * Applies the same mirroring as the adapter, so callers get a list index.
   */
  public int getCurrentItem() {
    return adapter.getDisplayIndex(pager.getCurrentItem());
  }

  public int getScrollCount() {
    return this.scrollCount;
  }

  /**
   * The imageView, container, description and title fields hold the views of the page most
   * recently instantiated; the helpers work on these fields, so they must run in the order
   * instantiateItem calls them.
   */
  private class ImagePagerAdapter extends PagerAdapter {
    private ImageView imageView;
    private FrameLayout container;
    private TextView descriptionView;
    private TextView titleView;
    private ZoomAttacher zoomHelper;

    /**
     * Decodes the file at the image's URL as ARGB_8888 and passes it to ImageUtils.scaleBitmap
     * with a 1080 by 1080 bound; a failed decode returns null.
     */
    private Bitmap decodeBitmap(PagerImage pagerImage) {
      BitmapFactory.Options o = new BitmapFactory.Options();
      o.inPreferredConfig = Bitmap.Config.ARGB_8888;
      Bitmap bitmap = BitmapFactory.decodeFile(pagerImage.getImageUrl(), o);
      if (bitmap != null) {
        bitmap = ImageUtils.scaleBitmap(bitmap, 1080, 1080);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
      }
      return bitmap;
    }

    /**
     * Only gallery mode without full-screen uses a ZoomableImageView; every other case gets a
     * plain ImageView, all with FIT_CENTER, added to the current page's container.
     */
    private void addImageView(Context context) {
      if (!isGallery) {
        imageView = new ImageView(context, null);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      } else {
        if (fullScreenImage) {
          imageView = new ImageView(context, null);
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
          imageView = new ZoomableImageView(context, null);
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
      }
      container.addView(imageView);
    }

    /**
     * Remote images show the progress bar until loading ends and get the item click listener;
     * local images are decoded synchronously, rotated by ImageUtils' angle, and get no click
     * listener, and a failed decode leaves the view empty.
     */
    private void bindImage(PagerImage pagerImage) {
      String imageUrl = pagerImage.getImageUrl();
      boolean isLocalImage = pagerImage.isLocalImage();
      if (!isLocalImage) {
        progress.setVisibility(VISIBLE);
        loadImage(pagerImage, imageUrl, imageView);
        imageView.setOnClickListener(onItemClickListener);
      } else {
        Bitmap bitmap = decodeBitmap(pagerImage);
        if (bitmap != null) {
          imageView.setImageBitmap(bitmap);
          imageView.setRotation(ImageUtils.getImageRotation(imageUrl));
        }
      }
    }

    private void loadImage(PagerImage pagerImage, String imageUrl, ImageView
        imageView) {
      ImageLoaderProvider.INSTANCE.getImageLoader().loadImage(imageUrl, imageView, ImageUtils.getImageLoadOptions(), new ImageLoader.Listener() {
        // Both outcomes only hide the progress bar shown by bindImage.
        @Override public boolean onResourceReady(Drawable e, boolean isFirstResource) {
          progress.setVisibility(GONE);
          return false;
        }

        @Override public boolean onLoadFailed(Exception e, boolean isFirstResource) {
          progress.setVisibility(GONE);
          return false;
        }
      }, pagerImage.getPlaceholderUrl());
    }

    /**
     * Full-screen mode wins over pinch zoom; with neither flag nothing is attached.
     */
    private void attachZoomHelper() {
      if (pinchPanZoomEnabled && !fullScreenImage) {
        zoomHelper = new ZoomAttacher(imageView);
      } else if (fullScreenImage) {
        FullScreenImageHelper.Companion.attach(imageView);
      }
    }

    /**
     * Title and description are touched only in the new gallery mode, each shown with its text
     * when non-empty and hidden otherwise.
     */
    private void bindDescriptionAndTitle(PagerImage pagerImage) {
      if (newGalleryViewEnabled && isGallery) {
        if (!TextUtils.isEmpty(pagerImage.getImageDescription())) {
          descriptionView.setText(pagerImage.getImageDescription());
          descriptionView.setVisibility(VISIBLE);
        } else {
          descriptionView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(pagerImage.getImageTitle())) {
          titleView.setVisibility(VISIBLE);
          titleView.setText(pagerImage.getImageTitle());
        } else {
          titleView.setVisibility(GONE);
        }
      }
    }

    /**
     * An ad item gets the ad layout and a load request only when an ad manager is set, otherwise
     * it falls through to the image layout; the layout returned is the page key that
     * isViewFromObject compares against.
     */
    @Override public View instantiateItem(ViewGroup container, int position) {
      ViewGroup layout;
      if (images.get(getDisplayIndex(position)) instanceof FullPageNativeAdPagerImage && baxterAdManager != null) {
        layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.full_page_native_ad_layout, container, false);
        BaxterAdView baxterAdView = layout.findViewById(R.id.item_Full_page_native_ad_view);
        baxterAdManager.loadAd(baxterAdView, 0, "top", 1);

      } else {
        layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_gallery_image, container, false);
        this.container = (FrameLayout) layout.findViewById(R.id.iv_cover);
        this.descriptionView = (TextView) layout.findViewById(R.id.image_description);
        this.titleView = (TextView) layout.findViewById(R.id.image_name);
        addImageView(container.getContext());
        PagerImage pagerImage = images.get(getDisplayIndex(position));
        bindImage(pagerImage);
        attachZoomHelper();
        bindDescriptionAndTitle(pagerImage);
      }
      container.addView(layout);
      return layout;
    }

    // Mirrors the position for right-to-left layouts
    public int getDisplayIndex(int position) {
      if (ImagePager.this.getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
        return mirrorIndex(position);
      } else {
        return position;
      }
    }

    /**
     * With 5 images, position 0 maps to 4 and 4 to 0; applying it twice gives back the original
     * position.
     */
    private int mirrorIndex(int position) {
      return images.size() - (position + 1);
    }

    /**
     * Removes the layout that instantiateItem added and returned for this position.
     */
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    /**
     * A null list counts as zero pages, so the pager can hold this adapter before setImages runs.
     */
    @Override public int getCount() {
      return images == null ? 0 : images.size();
    }

    @Override public boolean isViewFromObject(View view, Object arg1) {
      return view == arg1;
    }
  }

  @BindView(R.id.item_images) ViewPager pager;
  @BindView(R.id.image_progress) ProgressBar progress;
  @BindView(R.id.image_placeholder) ImageView imagePlaceHolder;
  @BindView(R.id.imageLabel) TextView imageLabel;
  @BindView(R.id.scrollingPagerIndicator) ScrollingPagerIndicator scrollingPagerIndicator;
  @BindView(R.id.ibLeftNav) ImageView ibLeftNav;
  @BindView(R.id.ibRightNav) ImageView ibRightNav;
  @BindView(R.id.gradientBackgroundView) View gradientBackgroundView;
  @BindView(R.id.userCommCTAHolder) FrameLayout userCommCTAHolder;

  private final ImagePagerAdapter adapter;
  private List<PagerImage> images;
  private boolean isGallery;
  private OnImageChangeListener onImageChangeListener;
  private View.OnClickListener onItemClickListener;
  private boolean pinchPanZoomEnabled;
  private boolean fullScreenImage;
  private FragmentManager fragmentManager;
  private boolean dotIndicatorOverImage;
  protected boolean newGalleryViewEnabled;
  /**
   * Incremented on each page selection and not reset when setImages loads a new list.
   */
  private int scrollCount = 0;
  protected boolean carouselArrowEnabled = false;
  /**
   * Created by setupNewGallery; notifyGalleryPosition relies on it existing.
   */
  BaseFragment galleryFragment;
  private AdManager baxterAdManager;
  public Context context;


  public ImagePager(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Views are bound before the adapter and listener are attached, since both go through pager.
    inflate(context, R.layout.view_image_pager, this);
    ButterKnife.bind(this);
    adapter = new ImagePagerAdapter();
    this.pager.addOnPageChangeListener(pageChangeListener);
    this.pager.setAdapter(adapter);
    this.context = context;
  }

  public void setCarouselArrowEnabled(boolean enabled) {
    this.carouselArrowEnabled = enabled;
  }

  public boolean isNewGalleryViewEnabled() {
    return newGalleryViewEnabled;
  }

  public void setNewGalleryViewEnabled(boolean newGalleryViewEnabled) {
    this.newGalleryViewEnabled = newGalleryViewEnabled;
  }

  public void setDotIndicatorOverImage(boolean dotIndicatorOverImage) {
    this.dotIndicatorOverImage = dotIndicatorOverImage;
  }

  public void setFragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  public void setIsGallery(boolean isGallery) {
    this.isGallery = isGallery;
  }

  public void setOnImageChangeListener(OnImageChangeListener onImageChangeListener) {
    this.onImageChangeListener = onImageChangeListener;
  }

  public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public void setPinchPanZoomEnabled(boolean pinchPanZoomEnabled) {
    this.pinchPanZoomEnabled = pinchPanZoomEnabled;
  }

  /**
   * Converts a list index to a pager position with the same mirroring, which is its own inverse.
   */
  public void setSelectedPhoto(int position) {
    this.pager.setCurrentItem(adapter.getDisplayIndex(position));
  }

  public void setVisibilityGradientBackgroundView(boolean showGradient) {
    gradientBackgroundView.setVisibility(showGradient ? VISIBLE : INVISIBLE);
  }

  /**
   * galleryFragment is null unless setupNewGallery created one, so this needs the new gallery with
   * an ad to be set up first.
   */
  public void notifyGalleryPosition(int position) {
    galleryFragment.updateGalleryPosition(position);
  }

  public void setFullScreenImage(boolean fullScreenImage) {
    this.fullScreenImage = fullScreenImage;
  }

  public void setBaxterAdManager(AdManager baxterAdManager) {
    this.baxterAdManager = baxterAdManager;
  }

  public interface OnImageChangeListener {
    void onImageChanged(int position);
  }
}

/*
 * Draws one circle per page of a bound ViewPager, plus a filled circle that marks the current
 * page. Unless snapping is on, the filled circle slides between the page circles as the pager
 * scrolls. The indicator registers itself as the pager's page-change listener, stores the position
 * and offset from those callbacks, redraws, and forwards each callback to an optional outer
 * listener. Taps on the left or right third step the pager one page, and drags beyond the paging
 * touch slop are fed to the pager as fake drags. The current page is kept across state save and
 * restore through SavedState.
 */
package com.norravia.olx.ui.views.controls;

import static android.widget.LinearLayout.HORIZONTAL;
import static android.widget.LinearLayout.VERTICAL;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norravia.olx.R;

import unnamed.PagerPageChangeListener;
import unnamed.StyleableAttrs;

public class CirclePageIndicator extends View implements PagerPageChangeListener
{
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of every circle in pixels. Circle centres are spaced three radii apart, which leaves
     * a gap of one radius between neighbours.
     */
    private float radius;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Page reported by the last scroll, selection or setCurrentItem; together with pageOffset it
     * places the filled circle when not snapping.
     */
    private int currentPage;
    /**
     * Page the filled circle sits on in snap mode. Only onPageSelected and state restore update
     * it.
     */
    private int snapPage;
    /**
     * Fraction of the way from currentPage to the next page, taken from the last onPageScrolled
     * call.
     */
    private float pageOffset;
    /**
     * Last scroll state from the pager. Unless snapping, onPageSelected moves currentPage only
     * while this is idle.
     */
    private int scrollState;
    private int orientation;
    private boolean centered;
    private boolean snap;
    /**
     * X of the active pointer at the last applied drag step; each move's delta is measured from
     * it.
     */
    private float lastMotionX = -1;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    /**
     * A move must exceed this many pixels before it counts as a drag.
     */
    private int touchSlop;
    private boolean dragging;

    public CirclePageIndicator(final Context context)
    {
        this(context, null);
    }

    public CirclePageIndicator(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        // In the layout editor the constructor returns early, so paints keep their defaults and
        // radius stays 0.
        if (this.isInEditMode())
        {
            return;
        }

        // Load defaults from resources
        final Resources res = this.getResources();
        final int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
        final int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
        final int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
        final int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
        final float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
        final boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
        final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

        // Retrieve styles attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RemoteImageStyleables.CirclePageIndicator, defStyle, 0);

        // Each styleable index is read with the matching resource value as fallback, so anything
        // the XML and style omit keeps the resource default.
        this.centered = a.getBoolean(0, defaultCentered);
        this.orientation = a.getInt(3, defaultOrientation);
        this.pagePaint.setStyle(Paint.Style.FILL);
        this.pagePaint.setColor(a.getColor(2, defaultPageColor));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(a.getColor(6, defaultStrokeColor));
        this.strokePaint.setStrokeWidth(a.getDimension(8, defaultStrokeWidth));
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(a.getColor(1, defaultFillColor));
        this.radius = a.getDimension(4, defaultRadius);
        this.snap = a.getBoolean(5, defaultSnap);

        final Drawable background = a.getDrawable(7);
        if (background != null)
        {
            // The background is replaced only when the attribute supplies a drawable.
            this.setBackgroundDrawable(background);
        }

        // The TypedArray is recycled only after the last attribute read, since it must not be used
        // afterwards.
        a.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging slop from ViewConfiguration sets how far a finger must move before
        // onTouchEvent treats it as a drag.
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public void setCentered(final boolean centered)
    {
        this.centered = centered;
        this.invalidate();
    }

    public void setPageColor(final int pageColor)
    {
        this.pagePaint.setColor(pageColor);
        this.invalidate();
    }

    public int getPageColor()
    {
        return this.pagePaint.getColor();
    }

    public void setFillColor(final int fillColor)
    {
        this.fillPaint.setColor(fillColor);
        this.invalidate();
    }

    public int getFillColor()
    {
        return this.fillPaint.getColor();
    }

    /**
     * Only HORIZONTAL and VERTICAL are accepted. A layout pass is requested because orientation
     * decides which measure spec gets the row length in onMeasure.
     */
    public void setOrientation(final int orientation)
    {
        switch (orientation)
        {
            case HORIZONTAL:
            case VERTICAL:
                this.orientation = orientation;
                this.requestLayout();
                break;

            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public int getOrientation()
    {
        return this.orientation;
    }

    public void setStrokeColor(final int strokeColor)
    {
        this.strokePaint.setColor(strokeColor);
        this.invalidate();
    }

    public int getStrokeColor()
    {
        return this.strokePaint.getColor();
    }

    public void setStrokeWidth(final float strokeWidth)
    {
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.invalidate();
    }

    public float getStrokeWidth()
    {
        return this.strokePaint.getStrokeWidth();
    }

    public void setRadius(final float radius)
    {
        this.radius = radius;
        this.invalidate();
    }

    public float getRadius()
    {
        return this.radius;
    }

    public void setSnap(final boolean snap)
    {
        this.snap = snap;
        this.invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        if (this.pager == null)
        {
            return;
        }

        final int count = this.pager.getAdapter().getCount();
        if (count == 0)
        {
            return;
        }

        // If the adapter shrank below the stored page, the pager is moved to the last page and
        // this frame is skipped; setCurrentItem invalidates, so the next pass draws. For example,
        // count 3 with currentPage 5 calls setCurrentItem(2).
        if (this.currentPage >= count)
        {
            this.setCurrentItem(count - 1);
            return;
        }

        // The long axis runs along the row of circles and the short axis across it, so one drawing
        // path serves both orientations.
        int longSize;
        final int longPaddingBefore;
        final int longPaddingAfter;
        final int shortPaddingBefore;
        if (this.orientation == HORIZONTAL)
        {
            longSize = this.getWidth();
            longPaddingBefore = this.getPaddingLeft();
            longPaddingAfter = this.getPaddingRight();
            shortPaddingBefore = this.getPaddingTop();
        }
        else
        {
            longSize = this.getHeight();
            longPaddingBefore = this.getPaddingTop();
            longPaddingAfter = this.getPaddingBottom();
            shortPaddingBefore = this.getPaddingLeft();
        }

        final float threeRadius = this.radius * 3;
        final float shortOffset = shortPaddingBefore + this.radius;
        float longOffset = longPaddingBefore + this.radius;
        if (this.centered)
        {
            // With radius 10, count 4, width 200 and no padding, longOffset starts at 10, and
            // centring adds 100 minus 60, giving 50. The centres then fall at 50, 80, 110 and 140.
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * threeRadius) / 2.0f);
        }

        float dX;
        float dY;

        float pageFillRadius = this.radius;
        if (this.strokePaint.getStrokeWidth() > 0)
        {
            // The fill shrinks by half the stroke width, so the stroke sits outside it. With
            // radius 10 and stroke 2, the fill has radius 9 and the stroke covers 9 to 11.
            pageFillRadius -= this.strokePaint.getStrokeWidth() / 2.0f;
        }

        // Draw stroked circles
        for (int iLoop = 0; iLoop < count; iLoop++)
        {
            final float drawLong = longOffset + (iLoop * threeRadius);
            if (this.orientation == HORIZONTAL)
            {
                dX = drawLong;
                dY = shortOffset;
            }
            else
            {
                dX = shortOffset;
                dY = drawLong;
            }
            // Only paint fill if not completely transparent
            if (this.pagePaint.getAlpha() > 0)
            {
                canvas.drawCircle(dX, dY, pageFillRadius, this.pagePaint);
            }

            // Only paint stroke if a stroke width was non-zero
            if (pageFillRadius != this.radius)
            {
                canvas.drawCircle(dX, dY, this.radius, this.strokePaint);
            }
        }

        // Draw the filled circle according to the current scroll
        float cx = (this.snap ? this.snapPage : this.currentPage) * threeRadius;
        // Without snapping, the offset moves the circle continuously. For example, page 1 with
        // offset 0.5 and radius 10 gives cx = 30 + 15 = 45, halfway between the second and third
        // circles.
        if (!this.snap)
        {
            cx += this.pageOffset * threeRadius;
        }
        if (this.orientation == HORIZONTAL)
        {
            dX = longOffset + cx;
            dY = shortOffset;
        }
        else
        {
            dX = shortOffset;
            dY = longOffset + cx;
        }
        // The filled circle is drawn last at full radius, so it covers the page circle beneath it.
        canvas.drawCircle(dX, dY, this.radius, this.fillPaint);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev)
    {
        // The base View handles click listeners first; if it consumes the event, no paging logic
        // runs.
        if (super.onTouchEvent(ev))
        {
            return true;
        }

        // With no pager or an empty adapter, false is returned, so the gesture is not claimed.
        if ((this.pager == null) || (this.pager.getAdapter().getCount() == 0))
        {
            return false;
        }

        final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // The first finger becomes the tracked pointer, and its x is the origin for the
                // slop check.
                this.activePointerId = MotionEventCompat.getPointerId(ev, 0);
                this.lastMotionX = ev.getX();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that never became a drag acts as a tap. With width 300, halfWidth is
                // 150 and sixthWidth is 50, so x below 100 goes back one page, x above 200 goes
                // forward one page, and the middle third does nothing. A cancelled gesture in
                // either outer third is consumed without moving the pager.
                if (!this.dragging)
                {
                    final int count = this.pager.getAdapter().getCount();
                    final int width = this.getWidth();
                    final float halfWidth = width / 2f;
                    final float sixthWidth = width / 6f;

                    if ((this.currentPage > 0) && (ev.getX() < halfWidth - sixthWidth))
                    {
                        if (action != MotionEvent.ACTION_CANCEL)
                        {
                            this.pager.setCurrentItem(this.currentPage - 1);
                        }
                        return true;
                    }
                    else if ((this.currentPage < count - 1) && (ev.getX() > halfWidth + sixthWidth))
                    {
                        if (action != MotionEvent.ACTION_CANCEL)
                        {
                            this.pager.setCurrentItem(this.currentPage + 1);
                        }
                        return true;
                    }
                }

                // The gesture is over, so drag state is cleared and any fake drag is ended, which
                // lets the pager settle on a page.
                this.dragging = false;
                this.activePointerId = -1;
                if (this.pager.isFakeDragging())
                {
                    this.pager.endFakeDrag();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, this.activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float deltaX = x - this.lastMotionX;

                if (!this.dragging)
                {
                    // lastMotionX is not updated before the slop is passed, so the delta keeps
                    // growing from the down position until it exceeds touchSlop.
                    if (Math.abs(deltaX) > this.touchSlop)
                    {
                        this.dragging = true;
                    }
                }

                if (this.dragging)
                {
                    this.lastMotionX = x;
                    // The first dragging move starts a fake drag. If beginFakeDrag returns false,
                    // that move is not passed to the pager.
                    if ((this.pager != null) && (this.pager.isFakeDragging() || this.pager.beginFakeDrag()))
                    {
                        try
                        {
                            this.pager.fakeDragBy(deltaX);
                        }
                        catch (final Exception ex)
                        {
                            // Ignore it
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger takes over as the active pointer, and its x becomes the new origin.
                final int index = MotionEventCompat.getActionIndex(ev);
                this.lastMotionX = MotionEventCompat.getX(ev, index);
                this.activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (pointerId == this.activePointerId)
                {
                    // When the active finger lifts, tracking moves to whichever of the first two
                    // pointers remains: index 0 lifting hands over to 1, and any other index hands
                    // over to 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }
                // lastMotionX is reset to the active pointer's x, so the next move does not jump
                // by the distance between fingers.
                this.lastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.activePointerId));
                break;
        }

        return true;
    }

    public void setViewPager(final ViewPager view)
    {
        // Rebinding the same pager does nothing. ViewPager.setOnPageChangeListener keeps a single
        // listener, so binding replaces the pager's previous listener; other code should receive
        // page events through this view's setOnPageChangeListener, which forwards them.
        if (this.pager != view)
        {
            if (this.pager != null)
            {
                this.pager.setOnPageChangeListener(null);
            }
            if (view.getAdapter() == null)
            {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            this.pager = view;
            this.pager.setOnPageChangeListener(this);
            this.invalidate();
        }
    }

    public void setViewPager(final ViewPager view, final int initialPosition)
    {
        this.setViewPager(view);
        // The pager is bound first, because setCurrentItem throws while no pager is set.
        this.setCurrentItem(initialPosition);
    }

    public void setCurrentItem(final int item)
    {
        if (this.pager == null)
        {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // currentPage is set directly as well as on the pager, so the indicator moves even before
        // the pager reports the change.
        this.pager.setCurrentItem(item);
        this.currentPage = item;
        this.invalidate();
    }

    public void onPageScrollStateChanged(final int state)
    {
        this.scrollState = state;

        if (this.pageListener != null)
        {
            this.pageListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
    {
        // Each scroll frame updates both position and offset and redraws, which makes the filled
        // circle slide in non-snap mode.
        this.currentPage = position;
        this.pageOffset = positionOffset;
        this.invalidate();

        if (this.pageListener != null)
        {
            this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(final int position)
    {
        // Outside snap mode, a selection made mid-scroll is ignored, leaving placement to
        // onPageScrolled.
        if (this.snap || this.scrollState == ViewPager.SCROLL_STATE_IDLE)
        {
            this.currentPage = position;
            this.snapPage = position;
            this.invalidate();
        }

        if (this.pageListener != null)
        {
            this.pageListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener)
    {
        this.pageListener = listener;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        if (this.orientation == HORIZONTAL)
        {
            this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
        }
        else
        {
            // In vertical orientation the row runs down the view, so the row-length formula
            // measures the height spec and the circle-size formula measures the width spec.
            this.setMeasuredDimension(this.measureHeight(widthMeasureSpec), this.measureWidth(heightMeasureSpec));
        }
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(final int measureSpec)
    {
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        int result;

        // Without a bound pager there is no page count, so the spec size is used as given.
        if ((specMode == MeasureSpec.EXACTLY) || (this.pager == null))
        {
            // We were told how big to be
            result = specSize;
        }
        else
        {
            // Measure the width
            final int count = this.pager.getAdapter().getCount();
            // The circles take 2r each, with r between neighbours, plus one pixel. For example,
            // count 4, radius 10 and no padding give 80 + 30 + 1 = 111, capped by an AT_MOST size.
            result = (int)(this.getPaddingLeft() + this.getPaddingRight() + (count * 2 * this.radius) + (count - 1) * this.radius + 1);
            if (specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(final int measureSpec)
    {
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY)
        {
            // We were told how big to be
            result = specSize;
        }
        else
        {
            // Measure the height
            result = (int)(2 * this.radius + this.getPaddingTop() + this.getPaddingBottom() + 1);
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state)
    {
        final SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Both currentPage and snapPage come from the saved value, so snap and non-snap modes
        // resume on the same page. pageOffset is not saved.
        this.currentPage = savedState.currentPage;
        this.snapPage = savedState.currentPage;
        this.requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.currentPage = this.currentPage;
        return savedState;
    }

    /**
     * Carries only the current page on top of the base view state.
     */
    static class SavedState extends BaseSavedState
    {
        int currentPage;

        public SavedState(final Parcelable superState)
        {
            super(superState);
        }

        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator()
        {
            @Override
            public Object createFromParcel(final Parcel source)
            {
                return this.readState(source);
            }

            @Override
            public Object[] newArray(final int size)
            {
                return this.newStateArray(size);
            }

            public SavedState readState(final Parcel in)
            {
                return new SavedState(in);
            }

            public SavedState[] newStateArray(final int size)
            {
                return new SavedState[size];
            }
        };

        private SavedState(final Parcel in)
        {
            super(in);
            // Reading the int after the super state must mirror the write order in writeToParcel.
            this.currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentPage);
        }
    }
}

/*
 * Shrinks the EditText's font until its text fits the view's padded area, searching pixel sizes
 * between a minimum (12sp by default) and the requested text size. Each setter that changes the
 * text, size, line limit or bounds clears the size cache and reruns autoResize. autoResize
 * measures the free space and hands it to a binary search, which probes sizes through sizeTester.
 * The chosen size is applied through the base class, so the requested size stays the search's
 * upper bound.
 */
package com.norravia.olx.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.EditText;

public class AutoResizeEditText extends EditText {
    /**
     * Free space handed to the tester. Only right and bottom are written, so left and top stay 0
     * and the rectangle spans the padded content box.
     */
    private final RectF textBounds = new RectF();
    /**
     * Maps a text length to the last size found for it.
     */
    private final SparseIntArray sizeCache = new SparseIntArray();
    /**
     * A private copy of the view's paint that is resized on each probe, so measuring never changes
     * the paint the view draws with. It is created lazily by whichever of setTypeface or testSize
     * runs first.
     */
    private TextPaint textPaint;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingAdd = 0.0f;
    private boolean enableSizeCache = true;
    /**
     * False while the base constructor runs. Field initializers such as sizeCache are not yet
     * assigned at that point, so the guarded overrides skip cache work until this is set.
     */
    private boolean initialized = false;
    /**
     * The line limit as tracked here: -1 means no limit, and 1 selects single-line measuring in
     * testSize.
     */
    private int maxLines;
    /**
     * Padded content width. autoResize sets it, and testSize uses it as the wrap width.
     */
    private int layoutWidth;
    /**
     * minTextSize is the search's lower bound and textSize its upper bound.
     */
    private float minTextSize, textSize;

    /**
     * Returns -1 when the text fits at suggestedSize and 1 when it does not. It never returns 0,
     * so binarySearch always narrows to the end instead of stopping early. Its bounds rectangle is
     * reused across probes.
     */
    private final TextSizeTester sizeTester = new TextSizeTester() {
        final RectF bounds = new RectF();

        @Override
        @TargetApi(16)
        public int testSize(int suggestedSize, RectF availableSpace) {
            StaticLayout layout;
            int i, computedMaxLineWidth;
            final CharSequence text;
            boolean singleLineMode = false;

            if (textPaint == null)
                textPaint = new TextPaint(getPaint());

            textPaint.setTextSize(suggestedSize);

            text = getText();
            // For a single line, the height is one line's font spacing and the width is the
            // unwrapped text width.
            singleLineMode = getMaxLines() == 1;
            if (singleLineMode) {
                bounds.bottom = textPaint.getFontSpacing();
                bounds.right = textPaint.measureText(text.toString());
            } else {
                // Otherwise the text is wrapped at layoutWidth using the view's spacing values.
                // Producing more lines than the limit fails at once, whatever the height.
                layout = new StaticLayout(text.toString(),
                        textPaint, layoutWidth,
                        Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier,
                        lineSpacingAdd, true);

                Log.d("NLN", "Current Lines = " + Integer.toString(layout.getLineCount()));
                Log.d("NLN", "Max Lines = " + Integer.toString(getMaxLines()));
                if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                    return 1;
                }

                bounds.bottom = layout.getHeight();

                // The width is the widest wrapped line, truncated to whole pixels.
                computedMaxLineWidth = -1;
                for (i = 0; i < layout.getLineCount(); i++) {
                    if (computedMaxLineWidth < layout.getLineWidth(i))
                        computedMaxLineWidth = (int) layout.getLineWidth(i);
                }
                bounds.right = computedMaxLineWidth;
            }
            // Moving to the origin lets contains compare size alone against the space, whose left
            // and top are 0.
            bounds.offsetTo(0, 0);

            if (availableSpace.contains(bounds))
                return -1;
            return 1;
        }
    };

    public AutoResizeEditText(Context context) {
        this(context, null, 0);
    }

    public AutoResizeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeEditText(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        // A value of 0 means the base constructor never went through setMaxLines, so it is treated
        // as no limit.
        if (maxLines == 0) {
            maxLines = -1;
        }

        // Default floor of 12sp, converted to pixels for the current display.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, getResources().getDisplayMetrics());
        // The size set from XML or defaults becomes the initial upper bound.
        textSize = getTextSize();

        // Set last, so resizing begins only once every field is in place.
        initialized = true;
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // Keeps the measuring paint's typeface in step with the view, so probes measure the glyphs
        // that are actually drawn.
        if (textPaint == null)
            textPaint = new TextPaint(getPaint());

        textPaint.setTypeface(typeface);
        super.setTypeface(typeface);
    }

    @Override
    public void setTextSize(float size) {
        // Stores the value as given as the new upper bound. Cached sizes were found against the
        // old bound, so they are dropped.
        textSize = size;
        sizeCache.clear();
        autoResize();
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Each line-limit setter records the limit in the field that testSize reads, then clears
        // the cache, because whether text fits depends on the limit.
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        if (initialized)
            sizeCache.clear();
        scheduleResize();
    }

    @Override
    public int getMaxLines() {
        // Returns the tracked value, so it gives -1 when unlimited.
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        if (initialized)
            sizeCache.clear();
        scheduleResize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Passing false lifts the limit entirely (-1); it does not restore any earlier limit.
        if (singleLine)
            maxLines = 1;
        else
            maxLines = -1;
        if (initialized)
            sizeCache.clear();
        scheduleResize();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        if (initialized)
            sizeCache.clear();
        scheduleResize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        // Without a context, the system display metrics do the unit conversion. The resulting
        // pixel value becomes the upper bound.
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();

        textSize = TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics());
        sizeCache.clear();
        autoResize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept for the StaticLayout built in testSize, so the wrapped height matches the view's
        // own spacing.
        lineSpacingMultiplier = mult;
        lineSpacingAdd = add;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        if (initialized)
            sizeCache.clear();
        scheduleResize();
    }

    /**
     * Resizes synchronously on the calling thread; nothing is posted.
     */
    private void scheduleResize() {
        autoResize();
    }

    private void autoResize() {
        if (initialized) {
            int widthLimit;
            int displayHeight, height;
            int heightLimit;

            // The minimum size, truncated to whole pixels, is the search's lower bound.
            heightLimit = (int) minTextSize;
            RectF availableSpace;

            // The content box is the measured size minus compound padding, which includes any
            // compound drawables. Before the first measure the width is 0 or negative, and the
            // check below then skips the resize.
            displayHeight = getMeasuredHeight() - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();

            height = displayHeight;
            layoutWidth = getMeasuredWidth() - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();

            if (layoutWidth > 0) {
                widthLimit = layoutWidth;
                availableSpace = textBounds;
                availableSpace.right = widthLimit;
                availableSpace.bottom = height;
                // Applied in pixels through super, which bypasses this class's setTextSize
                // override. That override would overwrite the upper bound, clear the cache and
                // call autoResize again.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        findFontSize(heightLimit, (int) textSize, sizeTester,
                                availableSpace));
            }
        }
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        sizeCache.clear();
        autoResize();
    }

    /**
     * The cache is keyed only by text length; it is cleared whenever the text changes, so a size
     * found for one text is never reused for another of the same length. A stored 0 reads as a miss.
     */
    private int findFontSize(int minSize, int maxSize,
                             TextSizeTester sizeTester, RectF availableSpace) {
        int key, size;
        final CharSequence text;

        // With caching on, a hit returns without any probing.
        if (enableSizeCache) {
            text = getText();

            if (text == null)
                key = 0;
            else
                key = text.length();

            size = sizeCache.get(key);
            if (size != 0)
                return size;

            size = binarySearch(minSize, maxSize, sizeTester, availableSpace);
            sizeCache.put(key, size);
        } else {
            size = binarySearch(minSize, maxSize, sizeTester, availableSpace);
        }

        return size;
    }

    private int binarySearch(int minSize, int maxSize,
                             final TextSizeTester sizeTester, final RectF availableSpace) {
        int lastBest = minSize;
        int size;
        int comparison;

        // the upper bound itself is never tested
        maxSize = maxSize - 1;
        // Example with bounds 12 and 40, for text that fits up to size 20. The search probes 25
        // (too big, max becomes 24), then 18 (fits, min 19), then 21 (too big, max 20), then 19
        // (fits, min 20), then 20 (fits, min 21). The loop ends with lastBest at 20.
        while (minSize <= maxSize) {
            // The unsigned shift halves the sum correctly even when the addition overflows int.
            size = (minSize + maxSize) >>> 1;
            comparison = sizeTester.testSize(size, availableSpace);

            // When the text fits, the floor rises. When it is too big, the ceiling drops and is
            // recorded as the best guess.
            if (comparison < 0) {
                lastBest = minSize;
                minSize = size + 1;
            } else if (comparison > 0) {
                maxSize = size - 1;
                lastBest = maxSize;
            } else {
                return size;
            }
        }

        return lastBest;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Any edit may change whether the text fits, so cached sizes are dropped and the search
        // runs again.
        if (initialized)
            sizeCache.clear();
        scheduleResize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached sizes are valid only for the old dimensions.
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        // Resizes only when the width or height really changed.
        if (w != oldw || h != oldh)
            scheduleResize();
    }

    /**
     * A negative result means the text fits, a positive one means it is too big, and zero ends the
     * search at that size.
     */
    interface TextSizeTester {
        public int testSize(int suggestedSize, RectF availableSpace);
    }
}

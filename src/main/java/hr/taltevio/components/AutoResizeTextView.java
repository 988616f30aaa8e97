/*
 * TextView that shrinks its font during layout until the wrapped text fits the available height,
 * then optionally ellipsizes the last visible line. Text and size changes set needsResize, and
 * onLayout does the fitting by measuring candidate sizes with StaticLayout through measureHeight.
 * originalTextSize tracks the size the caller last set, so each pass starts from it rather than
 * from an earlier shrunk size.
 */
package hr.taltevio.components;

import android.content.Context;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView 
{
    /**
     * Set by text or size changes; onLayout recomputes only when this or the layout's changed flag
     * is true.
     */
    private boolean needsResize = false;
    
    /**
     * Zero means no cap; onTextChanged sets it to originalTextSize.
     */
    private float maxTextSize = 0;
    /**
     * Lower bound in pixels, since it is compared with sizes read from getTextSize().
     */
    private float minTextSize = 20;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    
    private ResizeCallback listener;
    
    /**
     * Caller-chosen size in pixels, restored on every text change.
     */
    private float originalTextSize;
    
    /**
     * When true, text that still overflows at minTextSize is truncated with "...".
     */
    private boolean ellipsize = true;

    public AutoResizeTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        originalTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
    {
        needsResize = true;
        
        // Each new text starts from the caller's size, so shorter text can grow back after an
        // earlier shrink.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        maxTextSize = originalTextSize;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        // Only a real change in dimensions schedules a resize.
        if (w != oldw || h != oldh)
        {
            needsResize = true;
        }
    }
    
    @Override
    public void setTextSize(final float size)
    {
        super.setTextSize(size);
        // Read back in pixels because getTextSize converts from the given unit.
        this.originalTextSize = getTextSize();
    }
    
    @Override
    public void setTextSize(final int unit, final float size)
    {
    	super.setTextSize(unit, size);
    	this.originalTextSize = getTextSize();
    }
    
    @Override
    public void setLineSpacing(final float add, final float mult)
    {
    	super.setLineSpacing(add, mult);
    	
    	// Stored so measurements use the same spacing the view draws with.
    	this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
        if (changed || needsResize) 
        {
        	// Compound padding includes any drawables, so both limits cover only the text area.
        	final int widthLimit 	= (right  - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            final int heightLimit 	= (bottom - top)  - getCompoundPaddingBottom() - getCompoundPaddingTop();
            
            final CharSequence text = getText();
            
            // Nothing to fit: empty text, a zero-sized area or an unset size falls back to normal
            // layout.
            if (null == text || text.length() == 0 || heightLimit <= 0 || widthLimit <= 0 || originalTextSize == 0) 
            {
                super.onLayout(changed, left, top, right, bottom);
                return;
            }

            //Textview and text measurements
            final TextPaint textPaint = getPaint();
            float textSize = originalTextSize;

            if(maxTextSize > 0) 
            {
                textSize = Math.min(originalTextSize, maxTextSize);
            }

            int textHeight = measureHeight(text, textPaint, widthLimit, textSize);

            // Steps down 2 px at a time, clamped at minTextSize; from 31 px with a minimum of 20
            // the sizes tried are 29, 27, 25, 23, 21, then 20.
            while (textHeight > heightLimit && textSize > minTextSize) 
            {
                textSize = Math.max(textSize - 2, minTextSize);
                textHeight = measureHeight(text, textPaint, widthLimit, textSize);
            }

            // Only reached when even the minimum size still overflows.
            if(ellipsize && textSize == minTextSize && textHeight > heightLimit)
            {
            	StaticLayout staticLayout = new StaticLayout(text, textPaint, widthLimit, 
            												 Alignment.ALIGN_NORMAL, lineSpacingMultiplier, 
            												 lineSpacingExtra, false);
            	
            	if(staticLayout.getLineCount() > 0)
            	{
            		// The line at the bottom edge minus one is the last fully visible line; it is
            		// -1 when not even the first line fits, which clears the text.
            		final int lastLine = staticLayout.getLineForVertical(heightLimit) - 1;
                    if(lastLine >= 0)
                    { 
                    	int ellipsisLineStart = staticLayout.getLineStart(lastLine);
                    	int ellipsisLineEnd = staticLayout.getLineEnd(lastLine);
                    	float ellipsisLineWidth = staticLayout.getLineWidth(lastLine);
                    	final float ellipsisWidth = textPaint.measureText("...");
                    	
                    	
                    	// Trims characters from the end of that line until its width plus the
                    	// ellipsis width fits within widthLimit.
                    	while (widthLimit < ellipsisLineWidth + ellipsisWidth) 
                    	{
                    		// move ellipsisLineEnd to the previous character
                    		ellipsisLineEnd--;
                    		
                    		// measure the new text substring
                    		final CharSequence ellipsisText 
                    			= text.subSequence(ellipsisLineStart, ellipsisLineEnd + 1);
                    		final String ellipsisTextString = ellipsisText.toString();
                    		
                    		ellipsisLineWidth = textPaint.measureText(ellipsisTextString);
                    	}

                        // Keeps characters before index ellipsisLineEnd. setText triggers
                        // onTextChanged, which restores originalTextSize and flags another pass
                        // for the shortened text.
                        setText(text.subSequence(0, ellipsisLineEnd) + "...");
                    }
                    else 
                    {
                        setText("");
                    }
            	}
            }
            
            // Set the attributes back onto the TextView
            textPaint.setTextSize(textSize);
            // Reapplies the stored spacing; the arguments are in setLineSpacing's add-then-mult
            // order.
            setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
            
            // Cleared so later layouts skip the search until something changes again.
            needsResize = false;
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Returns the pixel height of the text wrapped at widthLimit; it also sets the shared paint's
     * size, which onLayout overwrites with the final size afterwards.
     */
    private int measureHeight(final CharSequence text, final TextPaint textPaint, final int widthLimit, final float textSize) 
    {
    	textPaint.setTextSize(textSize);
    	
        StaticLayout layout = 
            new StaticLayout(text, textPaint, widthLimit, 
            		         Alignment.ALIGN_NORMAL, lineSpacingMultiplier, 
            		         lineSpacingExtra, true);
        
        return layout.getHeight();
    }
}

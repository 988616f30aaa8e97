/*
 * Finds which compound drawable a finger lifts over and passes that edge to the listener instead
 * of the normal text handling. Presses and moves always reach the EditText, so typing and cursor
 * placement keep working. getTouchedEdge tests the left, right, top and bottom drawable areas in
 * that order.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.EdgeClickListener;

/**
 * EditText that reports taps on its compound drawables to an EdgeClickListener, with the edge
 * that was tapped.
 */
public class DrawableEditText extends AppCompatEditText {
    private EdgeClickListener drawableClickListener;

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableClickListener(EdgeClickListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifting is tested; with no listener, every event goes to the EditText as
        // usual.
        if (drawableClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            EdgeClickListener.Edge edge = getTouchedEdge((int) event.getX(), (int) event.getY());
            if (edge != null) {
                drawableClickListener.onClick(edge);
                // A drawable tap is consumed and does not reach the EditText's own handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private EdgeClickListener.Edge getTouchedEdge(int x, int y) {
        Drawable[] drawables = getCompoundDrawables();
        // getCompoundDrawables orders the drawables left, top, right, bottom. With left padding 8
        // and a drawable 24 px wide, any x up to 32 is a left tap. Left is tested first, so a
        // corner tap counts as left.
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
            return EdgeClickListener.Edge.LEFT;
        }
        // The right zone is measured inward from the view's right edge, past the padding and the
        // drawable width.
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
            return EdgeClickListener.Edge.RIGHT;
        }
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
            return EdgeClickListener.Edge.TOP;
        }
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
            return EdgeClickListener.Edge.BOTTOM;
        }
        // Null means the text area was tapped, so onTouchEvent falls back to the EditText.
        return null;
    }
}

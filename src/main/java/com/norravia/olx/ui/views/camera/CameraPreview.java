/*
 * Shows the camera preview, turns pinch gestures into one-step zoom changes, and turns a tap into
 * an auto-focus on a small area around the tap. setCamera reads zoom support and the maximum zoom,
 * and the touch handlers then call into that camera, so it must be set before touches arrive. A
 * tap focuses only after setIsFocusReady(true). The focus square is drawn on the holder given to
 * setTransparentSurfaceHolder, and the square is cleared half a second later. When another preview
 * is set with setCameraPreview, every touch is forwarded to it and this view handles none.
 */
package com.norravia.olx.ui.views.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GrogLog;

/** A basic Camera preview class */
public class CameraPreview extends SurfaceView
{
    private int maxZoom;
    private ScaleGestureDetector scaleDetector;
    private boolean zoomSupported;
    private Camera camera;
    private Camera.Area focusArea;
    private ArrayList<Camera.Area> focusAreas;
    private float touchX;
    private float touchY;
    private boolean touchDown;
    private SurfaceHolder surfaceHolder;
    /**
     * A value of 1 raises zoom by one step and 0 lowers it by one step; any other value leaves
     * zoom unchanged.
     */
    private int zoomDirection = 1;
    private CameraPreview previewOverlay;// receives touch events when set
    private boolean focusReady;

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // The cast truncates the scale factor, so a spreading pinch at 1.05 gives 1 (zoom in)
            // and a closing pinch at 0.97 gives 0 (zoom out). Each onScale call therefore moves
            // zoom by at most one step.
            zoomDirection = (int)detector.getScaleFactor();

            applyZoom(camera.getParameters());
            return true;
        }
    }

    public CameraPreview(final Context context)
    {
        super(context);
        this.init(context);
    }

    public CameraPreview(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.init(context);
    }

    public CameraPreview(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(final Context context)
    {
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // A weight of 1000 is the largest Camera.Area allows. This single area is reused for every
        // request: setFocusRect rewrites its rect in place, and focusAreas holds just this one
        // entry.
        this.focusArea = new Camera.Area(new Rect(), 1000);
        this.focusAreas = new ArrayList<>();
        this.focusAreas.add(this.focusArea);
    }

    public void setCamera(final Camera camera)
    {
        this.camera = camera;

        if (camera != null)
        {
            Camera.Parameters paremeters = camera.getParameters();

            this.zoomSupported = paremeters.isZoomSupported();
            // maxZoom stays 0 when zoom is unsupported, so applyZoom never raises the zoom level.
            maxZoom = 0;

            if (this.zoomSupported)
            {
                maxZoom = paremeters.getMaxZoom();
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (this.previewOverlay == null)
        {
            this.scaleDetector.onTouchEvent(event);

            // Masking strips the pointer index bits, so a second finger shows up as
            // ACTION_POINTER_DOWN rather than an unknown action.
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_UP:
                    // try to start focus
                    if (touchDown && focusReady)
                    {
                        // The focus area comes from the position stored at ACTION_DOWN, while the
                        // drawn square uses this lift event's position.
                        this.startFocus(camera.getParameters(), event);
                    }

                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if (camera != null)
                    {
                        // A second finger starts a pinch. Pending focus is cancelled, and
                        // touchDown stays false until the next ACTION_DOWN, so lifting after a
                        // pinch does not trigger tap-to-focus.
                        camera.cancelAutoFocus();
                        touchDown = false;
                    }

                    break;

                case MotionEvent.ACTION_DOWN:
                    touchDown = true;
                    touchX = event.getX();
                    touchY = event.getY();
                    break;
            }
        }
        else
        {
            this.previewOverlay.onTouchEvent(event);
        }

        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }

    private void applyZoom(final Camera.Parameters parameters)
    {
        int zoom = parameters.getZoom();

        // Zoom is clamped to 0..maxZoom. For example, at zoom equal to maxZoom a further spread
        // leaves the value unchanged.
        if ((this.zoomDirection == 1) && (zoom < maxZoom))
        {
            ++zoom;
        }
        else if ((this.zoomDirection == 0) && (zoom > 0))
        {
            --zoom;
        }

        // set params
        parameters.setZoom(zoom);
        this.camera.setParameters(parameters);
    }

    /**
     * The stored tap is mapped onto the focus area first, and the request is dropped if that area
     * falls outside the camera's range.
     */
    private void startFocus(final Camera.Parameters paremeters, final MotionEvent event)
    {
        if (!this.setFocusRect(touchX, touchY))
        {
            return;// unable to set area
        }

        List<String> focusModes = paremeters.getSupportedFocusModes();

        // Focus areas and auto mode are applied only when auto focus is listed; otherwise nothing
        // is sent to the camera.
        if ((focusModes != null) && (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)))
        {
            GrogLog.logInfo(String.valueOf(this.focusAreas.size()));

            paremeters.setFocusAreas(this.focusAreas);

            paremeters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            this.camera.setParameters(paremeters);

            this.drawFocusRect(event);

            this.camera.autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera camera)
                {
                    // Once the single auto-focus finishes, the callback switches to
                    // continuous-picture mode where it is supported, so focus keeps adjusting
                    // after the tap.
                    camera.cancelAutoFocus();

                    Camera.Parameters params = camera.getParameters();
                    List<String> modes = params.getSupportedFocusModes();

                    if (!modes.isEmpty() && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) && params.getFocusMode() != Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                    {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        camera.setParameters(params);
                    }
                }
            });
        }
    }

    /**
     * Clears the whole overlay surface and strokes a 140 by 140 white rounded square centred on
     * the touch point. Nothing is drawn if the holder returns no canvas.
     */
    private void drawFocusRect(final MotionEvent event)
    {
        float radius = 70f;
        float left = event.getX() - radius;
        float top = event.getY() - radius;
        float right = event.getX() + radius;
        float bottom = event.getY() + radius;

        Canvas canvas = this.surfaceHolder.lockCanvas();

        if (canvas != null)
        {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            Paint paint = new Paint();

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);

            canvas.drawRoundRect(new RectF(left, top, right, bottom), 4, 4, paint);
            this.surfaceHolder.unlockCanvasAndPost(canvas);

            // clear the rect after half a second
            new Handler().postDelayed(new Runnable()
            {
                // The handler is created in the touch path, so this clearing runs back on the UI
                // thread.
                @Override
                public void run()
                {
                    Canvas canvas = surfaceHolder.lockCanvas();

                    if (canvas != null)
                    {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }, 500);
        }
    }

    public void setIsFocusReady(final boolean ready)
    {
        this.focusReady = ready;
    }

    /**
     * Builds a 70x70 focus rect around the point and accepts it only if every edge lies in
     * -1000..1000, the coordinate range of Camera.Area. The view coordinates are first mapped
     * onto that range. For example, a tap at the view centre gives (-35, -35, 35, 35), and a tap
     * at the very right edge gives right = 1035, so it is rejected.
     */
    private boolean setFocusRect(final float x, final float y)
    {
        final float r = 35;

        final float cx = x * 2000f / getWidth() - 1000f;
        final float cy = y * 2000f / getHeight() - 1000f;

        int left = (int)(cx - r);
        int right = (int)(cx + r);
        int top = (int)(cy - r);
        int bottom = (int)(cy + r);

        boolean valid = (-1000 <= left) && (left <= 1000) && (-1000 <= right) && (right <= 1000) && (-1000 <= top) && (top <= 1000) && (-1000 <= bottom) && (bottom <= 1000);

        if (valid)
        {
            // The shared area is mutated in place, so focusAreas picks up the new rect without
            // being rebuilt.
            this.focusArea.rect.set(left, top, right, bottom);
        }

        return valid;
    }

    /**
     * This holder belongs to a separate transparent surface over the preview; drawFocusRect locks
     * its canvas, so it must be set before any tap-to-focus.
     */
    public void setTransparentSurfaceHolder(final SurfaceHolder holder)
    {
        this.surfaceHolder = holder;
    }

    public void setCameraPreview(final CameraPreview overlay)
    {
        this.previewOverlay = overlay;
    }
}

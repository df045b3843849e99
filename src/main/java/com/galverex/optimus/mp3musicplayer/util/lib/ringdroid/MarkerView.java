/*
 * Focusable image view used as a draggable marker that sends events to one MarkerListener:
 * drawing, gaining focus, touch down, move and up with raw x values, and D-pad steps and center
 * presses. The step size grows the longer a key is held, through a counter that onKeyDown raises
 * and onKeyUp resets. Draw, focus and key events check for a listener before calling it; touch
 * events call it directly.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView
{
    /**
     * Counts onKeyDown calls since the last key up, including the repeats sent while a key is
     * held.
     */
    private int keyRepeatCount;
    private MarkerListener listener;

    public void setListener(MarkerListener listener)
    {
        this.listener = listener;
    }

    public MarkerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }

    /**
     * 그린 뒤 리스너에 알림
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (listener != null)
            listener.onMarkerDraw();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        // Only gaining focus is reported; losing focus calls nothing on the listener.
        if (gainFocus && listener != null)
            listener.onMarkerFocused(this);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 키를 오래 누를수록 이동 폭이 커짐
        keyRepeatCount++;
        // This uses integer division and then a square root: counts 1 to 5 give step 1, 6 to 15
        // give 2, 16 to 29 give 3, and 30 gives 4.
        int count = (int) Math.sqrt(1 + keyRepeatCount / 2);
        if (listener != null)
        {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                listener.onMarkerStepBackward(this, count);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                listener.onMarkerStepForward(this, count);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
            {
                listener.onMarkerClicked(this);
                return true;
            }
        }

        // Other keys, and every key when no listener is set, get ImageView's default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The counter resets on every key up, so the next press starts again at step 1.
        keyRepeatCount = 0;
        if (listener != null)
            listener.onMarkerKeyUp();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // Positions sent to the listener come from getRawX, which is screen x, not an
                // offset within this view.
                listener.onMarkerPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerReleased(this);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDragged(this, event.getRawX());
                break;
            // Any other action, such as cancel, is consumed without a callback, because every path
            // returns true.
            default:
                // ignore
                return true;
        }
        return true;
    }

    /**
     * In both step callbacks, count is the step size worked out in onKeyDown from how long the key
     * has been held.
     */
    public interface MarkerListener
    {
        public void onMarkerFocused(MarkerView marker);

        public void onMarkerDraw();

        public void onMarkerPressed(MarkerView marker, float pos);

        public void onMarkerReleased(MarkerView marker);

        public void onMarkerDragged(MarkerView marker, float pos);

        public void onMarkerKeyUp();

        public void onMarkerStepForward(MarkerView marker, int count);

        public void onMarkerStepBackward(MarkerView marker, int count);

        public void onMarkerClicked(MarkerView marker);
    }
}

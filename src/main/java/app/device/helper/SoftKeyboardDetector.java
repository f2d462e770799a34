/*
 * Reports soft keyboard show and hide events by watching global layout passes of a root view. Each
 * pass compares the root height with the bottom of the visible window frame; the gap is taken as
 * the keyboard height. keyboardShown stores the last state, so the listener is called only when
 * that state changes. detach removes the listener stored by the latest attach.
 */
package app.device.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.LogUtils;

public class SoftKeyboardDetector {
    private static final String TAG = "SoftKeyboardDetector";
    public boolean keyboardShown = false;
    public KeyboardListener listener;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    public void attach(View rootView) {
        if (rootView == null) return;

        layoutListener = () -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rootView.getRootView().getHeight();
            // Height hidden below the visible frame, taken as the keyboard.
            int keypadHeight = screenHeight - rect.bottom;
            int threshold = 400; 

            // Shown if the gap exceeds a third of the screen or 400 px: on a 1800 px screen a
            // third is 600, yet 401 already counts.
            if (keypadHeight > screenHeight / 3 || keypadHeight > threshold) {
                if (!keyboardShown) {
                    LogUtils.i(TAG, "Keyboard show");
                    keyboardShown = true;
                    if (listener != null) listener.onKeyboardVisibilityChanged(true);
                }
            } else {
                if (keyboardShown) {
                    LogUtils.i(TAG, "Keyboard hide");
                    keyboardShown = false;
                    if (listener != null) listener.onKeyboardVisibilityChanged(false);
                }
            }
        };
        
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(KeyboardListener l) {
        this.listener = l;
    }

    /**
     * A second attach replaces layoutListener, so only the latest registered listener can be
     * removed here.
     */
    public void detach(View rootView) {
        if (rootView != null && layoutListener != null) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
    }
}

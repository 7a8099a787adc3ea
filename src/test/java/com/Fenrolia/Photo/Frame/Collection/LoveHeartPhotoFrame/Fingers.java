/*
 * Builds multi-pointer touchscreen events and dispatches them to a view. Pointers get ids 0 to n-1
 * in the order their coordinates are passed, so each pointer's index and id match.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/** Touch events for the tests: one or more fingers, 20 ms apart. */
final class Fingers {
    /**
     * Shared by every call, so event times rise by 20 ms each time across all tests, while down
     * time stays at 0.
     */
    private static long time = 1000;

    /** Sends a touch event to v; xy holds x, y of each finger down. Returns whether v handled it. */
    static boolean touch(View v, int action, float... xy) {
        // An odd trailing value in xy is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 20;
        MotionEvent event = MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        boolean handled = v.dispatchTouchEvent(event);
        // Recycled right after dispatch, so the view must not keep the event.
        event.recycle();
        return handled;
    }
}

/*
 * Keeps every photo's drawable and placement in the static selectedPhotos list and draws each one
 * centred on its point, scaled then rotated. A touch picks the topmost photo under the finger and
 * moves it; with two fingers the scale, and in mode 1 the angle, follow the fingers relative to
 * values saved when the pinch began. After each event the border matching the held photo is sized
 * and moved to the photo's on-screen box in the parent, or all borders are hidden. Constructing a
 * new view clears the shared list.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * The editor's photo area. It draws the user's photos; one finger drags the touched photo, two
 * fingers pinch-scale it and (in mode 1) rotate it. While a finger holds a photo, one of the three
 * border views frames it: border1 the first photo, border2 the second, border3 any later one.
 */
public class LH_PhotoSortrView extends View {

    /** The photos in this view, in the order they were added (index 0 is the first photo). */
    public static ArrayList<Photo> selectedPhotos = new ArrayList<>();
    /** Set by the editor while it captures the picture: no border is shown then. */
    public static boolean isSaving = false;

    /**
     * Index i frames photo i; photos from the third one on all share the last border.
     */
    private final RelativeLayout[] borders;
    /**
     * Mode 1 lets a pinch rotate the photo; with any other value a pinch only scales and moves it.
     */
    private final int mode;

    /**
     * The photo the current gesture holds, or null when no finger holds one.
     */
    private Photo touched;
    /**
     * Pointer id, not index, of the dragging finger, so the finger is found again after other
     * fingers come and go.
     */
    private int activePointer = -1;
    /**
     * Gesture start values, with the photo's scale and angle in the next line: every move is
     * computed from these rather than step by step.
     */
    private float startX, startY, startCenterX, startCenterY;
    private float startDistance, startAngle, startScale, startRotation;

    /** One photo: its drawable and where it sits (centre, scale, angle in degrees). */
    public static class Photo {
        public Drawable drawable;
        public float centerX, centerY, scale = 1f, angle;
        /**
         * False until placePhotos has given the photo a starting spot; a placed photo is never
         * moved again by layout.
         */
        boolean placed;

        Photo(Drawable drawable) {
            this.drawable = drawable;
        }

        int width() {
            // At least 1, so a drawable with no intrinsic size still gets bounds and a scale
            // without dividing by zero in placePhotos.
            return Math.max(1, drawable.getIntrinsicWidth());
        }

        int height() {
            return Math.max(1, drawable.getIntrinsicHeight());
        }

        Matrix matrix() {
            // Maps the drawable's own coordinates, centred on 0,0, into the view: scale, then
            // rotate about the origin, then move to the centre.
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postRotate(angle);
            m.postTranslate(centerX, centerY);
            return m;
        }

        boolean contains(float x, float y) {
            Matrix inverse = new Matrix();
            // Maps the touch back into the photo's own coordinates, so a rotated photo is hit
            // along its true outline rather than its enclosing box.
            matrix().invert(inverse);
            float[] p = {x, y};
            inverse.mapPoints(p);
            // Example: a 200 x 100 photo at scale 1 is hit when the point lies within 100 px
            // across and 50 px up or down of its centre, along its own axes.
            return Math.abs(p[0]) <= width() / 2f && Math.abs(p[1]) <= height() / 2f;
        }

        RectF getBounds() {
            RectF r = new RectF(-width() / 2f, -height() / 2f, width() / 2f, height() / 2f);
            // mapRect gives the axis-aligned box around the turned rectangle, so a rotated photo's
            // border is larger than the photo.
            matrix().mapRect(r);
            return r;
        }
    }

    public LH_PhotoSortrView(Context context, AttributeSet attrs, RelativeLayout border1, RelativeLayout border2, RelativeLayout border3, int mode) {
        super(context, attrs);
        this.borders = new RelativeLayout[]{border1, border2, border3};
        this.mode = mode;
        // A new photo area starts empty.
        selectedPhotos.clear();
        // Also clears the saving flag, which is shared by all instances.
        isSaving = false;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // one outline colour per border, so the user sees which photo is held
        int[] colors = {0xFFFF4081, 0xFF40C4FF, 0xFFFFEB3B};
        for (int i = 0; i < borders.length; i++) {
            GradientDrawable outline = new GradientDrawable();
            // A 3 dp stroke; the outline is the border view's whole background, so it follows
            // whatever size showBorder gives that view.
            outline.setStroke(Math.round(3 * context.getResources().getDisplayMetrics().density), colors[i]);
            borders[i].setBackground(outline);
        }
        hideBorders();
    }

    public void addPhoto(Context context, Drawable drawable) {
        selectedPhotos.add(new Photo(drawable));
        // Places only photos not placed yet; before layout the new photo waits for onSizeChanged.
        placePhotos();
        invalidate();
    }

    /** Puts a new drawable in the photo at index, keeping its place, scale and angle. */
    public void setErasedImage(Context context, Drawable drawable, int index) {
        // index must be a valid position in selectedPhotos; only the drawable changes, so a
        // different intrinsic size changes the drawn size at the same scale.
        selectedPhotos.get(index).drawable = drawable;
        invalidate();
    }

    /** New photos sit side by side (first left, second right), each fitted into a third of the width. */
    private void placePhotos() {
        int w = getWidth(), h = getHeight();
        // Before layout there is no size; unplaced photos stay unplaced, and onSizeChanged places
        // them later.
        if (w == 0 || h == 0) return;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            Photo photo = selectedPhotos.get(i);
            if (photo.placed) continue;
            // Even indexes go at a third of the width and odd ones at two thirds, so a third photo
            // lands on the first one's spot.
            photo.centerX = (i % 2 == 0) ? w / 3f : w * 2f / 3f;
            photo.centerY = h / 2f;
            // The smaller ratio keeps the whole photo inside 32% of the width and half the height:
            // a 1000 x 500 photo in a 1080 x 1920 view gets min(0.3456, 1.92) = 0.3456.
            photo.scale = Math.min(w * 0.32f / photo.width(), h * 0.5f / photo.height());
            photo.placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placePhotos();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Photo photo : selectedPhotos) {
            canvas.save();
            canvas.concat(photo.matrix());
            // Bounds centred on 0,0 put the photo's middle on its centre point; the right edge is
            // width minus half, so an odd width keeps its full size, 201 giving -100 to 101.
            photo.drawable.setBounds(-photo.width() / 2, -photo.height() / 2, photo.width() - photo.width() / 2, photo.height() - photo.height() / 2);
            photo.drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                // the topmost photo under the finger
                for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
                    if (selectedPhotos.get(i).contains(event.getX(), event.getY())) {
                        touched = selectedPhotos.get(i);
                        break;
                    }
                }
                // Returning false on a miss lets the touch pass on, and no later event of this
                // gesture comes here.
                if (touched == null) return false;
                startDrag(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third one leaves the pinch reference as
                // it was.
                if (touched != null && event.getPointerCount() == 2) startPinch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) break;
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    // Skipped when the reference distance is zero; the scale never drops below
                    // 0.05.
                    if (startDistance > 0) {
                        touched.scale = Math.max(0.05f, startScale * distance / startDistance);
                    }
                    // The change in finger angle is added to the angle at pinch start; in other
                    // modes the angle stays as it was.
                    if (mode == 1) touched.angle = startRotation + angle(event) - startAngle;
                    // The centre moves as far as the fingers' midpoint has moved since startPinch.
                    touched.centerX = startCenterX + (event.getX(0) + event.getX(1)) / 2f - startX;
                    touched.centerY = startCenterY + (event.getY(0) + event.getY(1)) / 2f - startY;
                } else {
                    int index = event.findPointerIndex(activePointer);
                    // findPointerIndex returns -1 when the tracked id isn't in this event; the
                    // first pointer is used instead.
                    if (index < 0) index = 0;
                    touched.centerX = startCenterX + event.getX(index) - startX;
                    touched.centerY = startCenterY + event.getY(index) - startY;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (touched == null) break;
                // The count still includes the finger going up: with three, two stay and the pinch
                // reference is taken again; with two, the one that stays takes over the drag from
                // where it is now, so the photo doesn't jump.
                if (event.getPointerCount() == 3) {
                    startPinch(event);
                } else {
                    // go on dragging with the finger that stays
                    startDrag(event, event.getActionIndex() == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                activePointer = -1;
                break;
        }
        // Runs after every event, so the border follows the photo while it moves and hides once
        // touched is cleared.
        showBorder(touched);
        // Returns true to keep receiving the gesture; the miss case has already returned false.
        return true;
    }

    private void startDrag(MotionEvent event, int index) {
        // Only the finger's starting spot and the photo's centre are recorded; the scale and angle
        // references are left to startPinch.
        activePointer = event.getPointerId(index);
        startX = event.getX(index);
        startY = event.getY(index);
        startCenterX = touched.centerX;
        startCenterY = touched.centerY;
    }

    private void startPinch(MotionEvent event) {
        startDistance = distance(event);
        startAngle = angle(event);
        startScale = touched.scale;
        startRotation = touched.angle;
        // A pinch tracks the midpoint of the two fingers, so startX and startY now hold that
        // midpoint instead of one finger's spot.
        startX = (event.getX(0) + event.getX(1)) / 2f;
        startY = (event.getY(0) + event.getY(1)) / 2f;
        startCenterX = touched.centerX;
        startCenterY = touched.centerY;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    private void hideBorders() {
        for (RelativeLayout border : borders) {
            border.setVisibility(View.GONE);
        }
    }

    /** Frames the held photo with its border view; all borders hide when no photo is held. */
    private void showBorder(Photo photo) {
        hideBorders();
        if (photo == null || isSaving) return;
        // indexOf gives the photo's position, and min clamps it, so the fourth photo (index 3)
        // uses border3 like the third.
        RelativeLayout border = borders[Math.min(selectedPhotos.indexOf(photo), 2)];
        RectF box = photo.getBounds();
        ViewGroup.LayoutParams params = border.getLayoutParams();
        params.width = Math.round(box.width());
        params.height = Math.round(box.height());
        border.setLayoutParams(params);
        // the borders share this view's parent
        border.setX(getLeft() + box.left);
        border.setY(getTop() + box.top);
        border.setVisibility(View.VISIBLE);
        // over the photos
        border.bringToFront();
    }
}

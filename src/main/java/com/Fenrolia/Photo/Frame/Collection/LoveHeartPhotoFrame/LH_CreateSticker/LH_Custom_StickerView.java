/*
 * A FrameLayout that draws its children first, then the stickers over them, then the selected
 * sticker's outline and handle circles on the first three corner points. A touch first reaches
 * onInterceptTouchEvent, which claims the gesture only when the down lands on a handle or a
 * sticker; onTouchEvent then picks a mode on ACTION_DOWN and, on every move, rebuilds the
 * sticker's matrix from the copy saved when the gesture began. Results go to one Listener through
 * fire, whose integer codes map to its callbacks.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_CreateSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import stickers.StickerEvent;
import stickers.StickerItem;

/**
 * The editor's sticker layer. It holds the photos and the frame as children and draws the
 * stickers over them. A touch on a sticker moves it; two fingers scale and turn it; the selected
 * sticker shows a border and three handles at its corners: delete (top left), flip (top right)
 * and scale/turn (bottom right). Touches that hit no sticker go on to the children. In save mode
 * no border or handle is drawn.
 */
public class LH_Custom_StickerView extends FrameLayout {

    /**
     * Every callback gets a new StickerEvent wrapping the sticker; a sticker deleted by its handle
     * gets onStickerDeleted and then onStickerRemoved.
     */
    public interface Listener {
        void onStickerAdded(StickerEvent stickerEvent);

        void onStickerMoved(StickerEvent stickerEvent);

        void onStickerRotated(StickerEvent stickerEvent);

        void onStickerFlipped(StickerEvent stickerEvent);

        void onStickerDeleted(StickerEvent stickerEvent);

        void onStickerDoubleTap(StickerEvent stickerEvent);

        void onStickerSelected(StickerEvent stickerEvent);

        void onStickerRemoved(StickerEvent stickerEvent);
    }

    /**
     * Gesture modes: one is set on ACTION_DOWN and kept until the last finger lifts; PINCH is
     * entered only from DRAG or PINCH, when a second finger lands.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2, HANDLE_TURN = 3, HANDLE_DELETE = 4, HANDLE_FLIP = 5;
    /**
     * Two taps on the same sticker count as a double tap when the second down comes at most 300 ms
     * after the first tap's up.
     */
    private static final long DOUBLE_TAP_MS = 300;

    /**
     * Drawing order and hit order in one list: the last sticker is drawn on top and is found first
     * by stickerAt, and selecting a sticker moves it to the end.
     */
    private final ArrayList<StickerItem> stickers = new ArrayList<>();
    /**
     * The selected sticker, or null; only this one gets a border and handles, and only its handles
     * can be hit.
     */
    private StickerItem current;
    private Listener listener;
    private boolean saveMode;
    private boolean showBorders = true;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; a handle is hit within 1.5 times this, 18 dp, so on a device with density 2
     * a tap counts within 36 px of the corner.
     */
    private final float handleRadius;

    private int mode = NONE;
    /**
     * Set once the matrix actually moves during a gesture, so a down and an up with no movement
     * count as a tap rather than a move.
     */
    private boolean changed;
    /**
     * The sticker's matrix at the start of the gesture or pinch; each move starts again from this
     * copy, so rounding doesn't pile up over many events.
     */
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, downDist, downAngle, downMidX, downMidY;
    private float[] downCenter;
    /**
     * lastTapTime and lastTapSticker record the up of the last tap that didn't move; any other
     * kind of gesture end clears the sticker.
     */
    private long lastTapTime;
    private StickerItem lastTapSticker;

    public LH_Custom_StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Also fixes the glyph half-size, handleRadius / 2 (6 dp), that dispatchDraw uses for the
        // crosses, arrows and rings.
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.DKGRAY);
        glyphPaint.setStyle(Paint.Style.STROKE);
        glyphPaint.setStrokeWidth(2 * density);
        glyphPaint.setColor(Color.WHITE);
    }

    public void setStickerListener(Listener listener) {
        this.listener = listener;
    }

    /** While on, the stickers are drawn without border or handles (for the saved picture). */
    public void setSaveMode(boolean saveMode) {
        this.saveMode = saveMode;
        invalidate();
    }

    public void setShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        invalidate();
    }

    /** Puts the sticker in the middle, a third of the view's shorter side wide, and selects it. */
    public void addSticker(StickerItem sticker) {
        // The sticker's own matrix is reset, so any placement it had before is lost.
        Matrix m = sticker.getMatrix();
        m.reset();
        int w = getWidth(), h = getHeight();
        // Before layout the size is 0, so the sticker keeps the identity matrix and sits unscaled
        // at the top left.
        if (w > 0 && h > 0) {
            // Example: a 900 x 600 view and a 400 x 200 sticker give scale 600 / 3 / 400 = 0.5, so
            // the sticker shows 200 x 100 with its top left at (350, 250).
            float scale = Math.min(w, h) / 3f / Math.max(sticker.getWidth(), sticker.getHeight());
            m.postScale(scale, scale);
            m.postTranslate((w - sticker.getWidth() * scale) / 2f, (h - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        current = sticker;
        // Only the added event fires; a new sticker is made current without a selected event.
        fire(0, sticker);
        invalidate();
    }

    /**
     * Codes: 0 added, 1 moved, 2 rotated, 3 flipped, 4 deleted, 5 double tap, 6 selected; any
     * other code means removed.
     */
    private void fire(int what, StickerItem sticker) {
        if (listener == null) {
            return;
        }
        StickerEvent e = new StickerEvent(sticker);
        switch (what) {
            case 0: listener.onStickerAdded(e); break;
            case 1: listener.onStickerMoved(e); break;
            case 2: listener.onStickerRotated(e); break;
            case 3: listener.onStickerFlipped(e); break;
            case 4: listener.onStickerDeleted(e); break;
            case 5: listener.onStickerDoubleTap(e); break;
            case 6: listener.onStickerSelected(e); break;
            default: listener.onStickerRemoved(e); break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the stickers always cover them.
        super.dispatchDraw(canvas);
        for (StickerItem s : stickers) {
            s.draw(canvas);
        }
        // Stickers are still drawn in these cases; only the selection decoration is left out.
        if (current == null || saveMode || !showBorders) {
            return;
        }
        // Corner points come as x,y pairs in the order the outline is drawn; the first three pairs
        // carry the delete, flip and turn handles.
        float[] c = current.getCorners();
        Path path = new Path();
        path.moveTo(c[0], c[1]);
        path.lineTo(c[2], c[3]);
        path.lineTo(c[4], c[5]);
        path.lineTo(c[6], c[7]);
        path.close();
        canvas.drawPath(path, borderPaint);
        float g = handleRadius / 2f;
        // delete: a red handle with a cross
        handlePaint.setColor(0xFFE53935);
        canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
        canvas.drawLine(c[0] - g, c[1] - g, c[0] + g, c[1] + g, glyphPaint);
        canvas.drawLine(c[0] - g, c[1] + g, c[0] + g, c[1] - g, glyphPaint);
        // flip: a blue handle with a left-right arrow
        handlePaint.setColor(0xFF1E88E5);
        canvas.drawCircle(c[2], c[3], handleRadius, handlePaint);
        // h, a quarter of the handle radius, is how far each arrowhead stroke reaches along each
        // axis.
        float h = g / 2f;
        canvas.drawLine(c[2] - g, c[3], c[2] + g, c[3], glyphPaint);
        canvas.drawLine(c[2] - g, c[3], c[2] - h, c[3] - h, glyphPaint);
        canvas.drawLine(c[2] - g, c[3], c[2] - h, c[3] + h, glyphPaint);
        canvas.drawLine(c[2] + g, c[3], c[2] + h, c[3] - h, glyphPaint);
        canvas.drawLine(c[2] + g, c[3], c[2] + h, c[3] + h, glyphPaint);
        // scale and turn: a green handle with a ring
        handlePaint.setColor(0xFF43A047);
        canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        canvas.drawCircle(c[4], c[5], g, glyphPaint);
    }

    private boolean near(float x, float y, float px, float py) {
        // The hit radius is 1.5 times the drawn radius, so a finger landing just outside the
        // circle still counts.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    /** Which handle of the selected sticker (x, y) is on, or NONE. */
    private int handleAt(float x, float y) {
        if (current == null || !showBorders) {
            return NONE;
        }
        float[] c = current.getCorners();
        // Checked in this order, so where handles overlap on a very small sticker, delete wins
        // over flip and flip over turn.
        if (near(x, y, c[0], c[1])) return HANDLE_DELETE;
        if (near(x, y, c[2], c[3])) return HANDLE_FLIP;
        if (near(x, y, c[4], c[5])) return HANDLE_TURN;
        return NONE;
    }

    private StickerItem stickerAt(float x, float y) {
        // Walks from the end of the list, the top of the drawing, so where stickers overlap the
        // one drawn last is returned.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the down decides: claiming it sends the rest of the gesture to onTouchEvent,
            // and otherwise the children keep it, since later events are never taken from a child.
            return handleAt(ev.getX(), ev.getY()) != NONE || stickerAt(ev.getX(), ev.getY()) != null;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                changed = false;
                downX = x;
                downY = y;
                // A handle takes priority over the sticker body, and only the selected sticker's
                // handles are checked.
                mode = handleAt(x, y);
                if (mode == NONE) {
                    StickerItem hit = stickerAt(x, y);
                    if (hit == null) {
                        if (current != null) {
                            current = null;
                            invalidate();
                        }
                        // Returning false on a miss deselects the current sticker and gives up the
                        // gesture, so none of its later events arrive here.
                        return false;
                    }
                    current = hit;
                    // Removing and adding again moves the sticker to the end of the list, so it is
                    // drawn on top and hit first.
                    stickers.remove(hit);
                    stickers.add(hit);
                    fire(6, hit);
                    // The previous tap's sticker and time come from ACTION_UP; selected always
                    // fires before the double tap.
                    if (hit == lastTapSticker && ev.getEventTime() - lastTapTime <= DOUBLE_TAP_MS) {
                        fire(5, hit);
                    }
                    mode = DRAG;
                }
                // Reached by handle downs and drags alike; current can't be null here, because
                // handleAt needs it and a hit has just set it.
                downMatrix.set(current.getMatrix());
                downCenter = current.getCenter();
                // downDist and downAngle are measured from the sticker's centre for the turn
                // handle; a pinch replaces them on POINTER_DOWN.
                downDist = (float) Math.hypot(x - downCenter[0], y - downCenter[1]);
                downAngle = angle(downCenter[0], downCenter[1], x, y);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger after a handle down is ignored, and the handle gesture goes on.
                if (current != null && ev.getPointerCount() >= 2 && (mode == DRAG || mode == PINCH)) {
                    mode = PINCH;
                    downMatrix.set(current.getMatrix());
                    // Uses pointers 0 and 1 only, so a third finger doesn't reset the pinch
                    // reference.
                    downDist = distance(ev);
                    downAngle = angle(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
                    downMidX = (ev.getX(0) + ev.getX(1)) / 2f;
                    downMidY = (ev.getY(0) + ev.getY(1)) / 2f;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return true;
                }
                Matrix m = current.getMatrix();
                // DRAG: the saved matrix shifted by the finger's travel since down; down at (100,
                // 100) and now at (130, 90) moves the sticker by (30, -10).
                if (mode == DRAG) {
                    m.set(downMatrix);
                    m.postTranslate(x - downX, y - downY);
                    changed = true;
                } else if (mode == PINCH && ev.getPointerCount() >= 2 && downDist > 0) {
                    float midX = (ev.getX(0) + ev.getX(1)) / 2f;
                    float midY = (ev.getY(0) + ev.getY(1)) / 2f;
                    float scale = distance(ev) / downDist;
                    float turn = angle(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1)) - downAngle;
                    m.set(downMatrix);
                    // Scales and turns about the midpoint at pinch start, then moves by how far
                    // the midpoint has travelled; fingers 100 px apart spreading to 150 px give
                    // scale 1.5.
                    m.postScale(scale, scale, downMidX, downMidY);
                    m.postRotate(turn, downMidX, downMidY);
                    m.postTranslate(midX - downMidX, midY - downMidY);
                    changed = true;
                } else if (mode == HANDLE_TURN && downDist > 0) {
                    float scale = (float) Math.hypot(x - downCenter[0], y - downCenter[1]) / downDist;
                    float turn = angle(downCenter[0], downCenter[1], x, y) - downAngle;
                    m.set(downMatrix);
                    m.postScale(scale, scale, downCenter[0], downCenter[1]);
                    m.postRotate(turn, downCenter[0], downCenter[1]);
                    changed = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The pinch ends; the gesture goes on as nothing until the last finger lifts.
                if (mode == PINCH) {
                    // Rotated fires for any pinch, whether it turned or only scaled the sticker.
                    mode = NONE;
                    if (current != null) {
                        fire(2, current);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP: {
                StickerItem s = current;
                int was = mode;
                mode = NONE;
                if (s == null) {
                    return true;
                }
                // Delete and flip act only if the finger lifts while still on the same handle, so
                // sliding off cancels them.
                if (was == HANDLE_DELETE && handleAt(x, y) == HANDLE_DELETE) {
                    fire(4, s);
                    // Deleted fires while the sticker is still in the list and selected; removed
                    // fires after it is gone.
                    stickers.remove(s);
                    current = null;
                    fire(7, s);
                } else if (was == HANDLE_FLIP && handleAt(x, y) == HANDLE_FLIP) {
                    s.setFlipped(!s.isFlipped());
                    fire(3, s);
                } else if (was == DRAG && changed) {
                    fire(1, s);
                } else if (was == HANDLE_TURN && changed) {
                    fire(2, s);
                }
                // Only a drag that didn't move arms the double tap; a handle gesture or a moved
                // drag clears it.
                if (was == DRAG && !changed) {
                    lastTapSticker = s;
                    lastTapTime = ev.getEventTime();
                } else {
                    lastTapSticker = null;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the mode without firing any event; the matrix keeps whatever the
                // last move set.
                mode = NONE;
                return true;
        }
        return true;
    }

    private static float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    /**
     * Degrees from (x0, y0) to (x1, y1) in screen coordinates, where y grows downward, so a
     * positive change turns clockwise on screen.
     */
    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}

/*
 * Immutable holder of one frame's drawable resource id, read by the frame grid when it binds a
 * row.
 */
package frames;

/**
 * One frame of the frame list: the drawable that is laid over the photos.
 */
public class FrameItem {

    private final int resId;

    public FrameItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}

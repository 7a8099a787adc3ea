/*
 * Immutable wrapper that carries a single sticker reference to a listener. It may hold null if it
 * is built with null.
 */
package stickers;

/**
 * What the sticker view tells its listener about: the sticker that was added, moved, turned,
 * flipped, tapped or deleted.
 */
public class StickerEvent {
    private final StickerItem sticker;

    public StickerEvent(StickerItem sticker) {
        this.sticker = sticker;
    }

    public StickerItem getSticker() {
        return sticker;
    }
}

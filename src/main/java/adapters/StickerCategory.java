/*
 * An immutable pair: the label the category strip shows and the name of the assets folder, both
 * fixed at construction.
 */
package adapters;

/**
 * A sticker category of the editor's strip: the name shown and the folder under assets/ that
 * holds its pictures.
 */
public class StickerCategory {
    private final String name;
    private final String folder;

    public StickerCategory(String name, String folder) {
        this.name = name;
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }
}

/*
 * Static fields carry values from one editor screen to the next, so every screen reads and writes
 * the same shared copies for the life of the process. scanDirectory appends PNG paths to images
 * and never clears it, so a caller that scans again must empty the list first or the paths repeat.
 * loadBitmaps builds a fresh list of decoded asset images on each call and touches none of the
 * static fields.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Values the editor's screens hand to each other: the saved image's path, the cut result, the
 * chosen sticker folder, and the list of saved creations.
 */
public class ImageStore {

    /** Absolute paths of the saved creations, filled by scanDirectory. */
    public static ArrayList<String> images = new ArrayList<>();

    /** Path of the image the share screen shows. */
    public static String imagePath = "";

    /** Path of the last image the editor saved. */
    public static String lastSavedPath = "";

    /** Result of the cut screen. */
    public static Bitmap lastBitmap;

    /** Folder under assets/ of the sticker category last chosen. */
    public static String stickerFolder = "";

    /**
     * Adds the PNG files of the folder to images, in name order. A missing folder adds nothing.
     */
    public static void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting File objects orders them by path, which within one folder is file name order, so
        // b.png and a.png are added as a.png then b.png.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".png")) {
                images.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Decodes every image file under assets/folder/, in name order. The tag only names the load
     * in the log.
     */
    public static ArrayList<Bitmap> loadBitmaps(Context context, String folder, String tag) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(folder);
            if (names == null) {
                return bitmaps;
            }
            Arrays.sort(names);
            for (String name : names) {
                // Each entry is opened as an asset file, and try-with-resources closes the stream
                // whether or not the decode yields a bitmap.
                try (InputStream in = assets.open(folder + "/" + name)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream gives null for data it cannot read as an image, and such
                    // entries are skipped rather than added.
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                } catch (IOException e) {
                    // a sub folder or unreadable entry is not an image
                }
            }
        } catch (IOException e) {
            Log.e(tag, "cannot list assets/" + folder, e);
        }
        return bitmaps;
    }
}

/*
 * Builds, on each call, fresh lists that the editor reads by position: four sticker categories and
 * the drawables for the effect strip. Positions in each list must stay in line with the screens
 * that index them.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

import adapters.StickerCategory;

/**
 * The editor's sticker categories (each a folder under assets/) and the thumbnails of the effect
 * strip: position 0 clears the effect layer, positions 1 to 8 are the eight effects in the order
 * of LH_Activty_EditImage1.loadEffectBitmaps.
 */
public class StickerLibrary {

    /**
     * The first value is the name shown and the second is the assets folder. List order is the
     * order in which the categories appear.
     */
    public static ArrayList<StickerCategory> stickerCategories() {
        ArrayList<StickerCategory> list = new ArrayList<>();
        list.add(new StickerCategory("Hearts", "sticker_hearts"));
        list.add(new StickerCategory("Flowers", "sticker_flowers"));
        list.add(new StickerCategory("Smileys", "sticker_smileys"));
        list.add(new StickerCategory("Stars", "sticker_stars"));
        return list;
    }

    /**
     * Index 0 clears the effect layer, so inserting or reordering entries shifts every effect by
     * one position relative to the editor.
     */
    public static ArrayList<Integer> effectList() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.lh_effect_none);
        list.add(R.drawable.lh_hrt1);
        list.add(R.drawable.lh_bub1);
        list.add(R.drawable.lh_star1);
        list.add(R.drawable.lh_sun1);
        list.add(R.drawable.lh_frz1);
        list.add(R.drawable.lh_mppl1);
        list.add(R.drawable.lh_butfy1);
        list.add(R.drawable.lh_cupck1);
        return list;
    }
}

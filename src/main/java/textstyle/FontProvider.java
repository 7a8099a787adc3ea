/*
 * Maps 32 numbered accessors onto a lazily filled cache of sixteen typefaces. Each number is taken
 * modulo 16, then split into a font file (index divided by 4) and a style (index modulo 4). A face
 * is created on the first request and returned from the cache afterwards.
 */
package textstyle;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The text screen's 32 fonts. Four font files in assets/fonts, each in four styles, give sixteen
 * faces: font0..font15; font16..font31 are the same sixteen again. Each face is loaded once.
 */
public class FontProvider {

    /**
     * The order of files and styles fixes which accessor number gets which face, so reordering
     * either array renumbers the fonts.
     */
    private static final String[] FILES = {
            "fonts/serif.ttf", "fonts/sans_light.ttf", "fonts/mono.ttf", "fonts/serif_condensed.ttf"
    };
    private static final int[] STYLES = {
            Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC
    };
    /**
     * There are 4 times 4 = 16 slots. Null means the face has not been created yet.
     */
    private static final Typeface[] FACES = new Typeface[FILES.length * STYLES.length];

    /**
     * Synchronized on the class, so two threads asking for the same empty slot cannot both create
     * the face.
     */
    private static synchronized Typeface get(Context context, int index) {
        // Example: index 21 gives face 5, then file 5 / 4 = 1 (sans_light.ttf) and style 5 % 4 = 1
        // (BOLD). Index 5 lands on the same slot.
        int face = index % FACES.length;
        if (FACES[face] == null) {
            // The file is read again for each style that is requested, so each asset is loaded up
            // to four times, once per face.
            Typeface base = Typeface.createFromAsset(context.getAssets(), FILES[face / STYLES.length]);
            int style = STYLES[face % STYLES.length];
            // NORMAL uses the loaded face as it is. The other styles derive a styled face from it.
            FACES[face] = style == Typeface.NORMAL ? base : Typeface.create(base, style);
        }
        return FACES[face];
    }

    public static Typeface font0(Context context) {
        return get(context, 0);
    }

    public static Typeface font1(Context context) {
        return get(context, 1);
    }

    public static Typeface font2(Context context) {
        return get(context, 2);
    }

    public static Typeface font3(Context context) {
        return get(context, 3);
    }

    public static Typeface font4(Context context) {
        return get(context, 4);
    }

    public static Typeface font5(Context context) {
        return get(context, 5);
    }

    public static Typeface font6(Context context) {
        return get(context, 6);
    }

    public static Typeface font7(Context context) {
        return get(context, 7);
    }

    public static Typeface font8(Context context) {
        return get(context, 8);
    }

    public static Typeface font9(Context context) {
        return get(context, 9);
    }

    public static Typeface font10(Context context) {
        return get(context, 10);
    }

    public static Typeface font11(Context context) {
        return get(context, 11);
    }

    public static Typeface font12(Context context) {
        return get(context, 12);
    }

    public static Typeface font13(Context context) {
        return get(context, 13);
    }

    public static Typeface font14(Context context) {
        return get(context, 14);
    }

    public static Typeface font15(Context context) {
        return get(context, 15);
    }

    public static Typeface font16(Context context) {
        return get(context, 16);
    }

    public static Typeface font17(Context context) {
        return get(context, 17);
    }

    public static Typeface font18(Context context) {
        return get(context, 18);
    }

    public static Typeface font19(Context context) {
        return get(context, 19);
    }

    public static Typeface font20(Context context) {
        return get(context, 20);
    }

    public static Typeface font21(Context context) {
        return get(context, 21);
    }

    public static Typeface font22(Context context) {
        return get(context, 22);
    }

    public static Typeface font23(Context context) {
        return get(context, 23);
    }

    public static Typeface font24(Context context) {
        return get(context, 24);
    }

    public static Typeface font25(Context context) {
        return get(context, 25);
    }

    public static Typeface font26(Context context) {
        return get(context, 26);
    }

    public static Typeface font27(Context context) {
        return get(context, 27);
    }

    public static Typeface font28(Context context) {
        return get(context, 28);
    }

    public static Typeface font29(Context context) {
        return get(context, 29);
    }

    public static Typeface font30(Context context) {
        return get(context, 30);
    }

    public static Typeface font31(Context context) {
        return get(context, 31);
    }
}

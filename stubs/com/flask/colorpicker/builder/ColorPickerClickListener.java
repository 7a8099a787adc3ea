package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stand-in for the colour picker library's ColorPickerClickListener: the dialog's positive
 * button hands it the picked colour and the list of picked colours.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}

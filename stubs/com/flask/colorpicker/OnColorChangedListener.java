package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's OnColorChangedListener: told each time the picked
 * colour changes while the dialog is open.
 */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}

/*
 * Receives the tapped row's position and model from PopupWindowView, after the menu has been
 * dismissed.
 */
package com.weltevia.reader.view.popupwindow;

/**
 * Told which entry of a PopupWindowView was tapped.
 */
public interface OnPopupWindowClickListener {
    void onPopWindowClick(int position, PopupWindowModel model);
}

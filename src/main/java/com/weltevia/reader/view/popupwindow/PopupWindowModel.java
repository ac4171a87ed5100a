/*
 * Immutable menu entry. The title and icon are resource ids that PopupWindowView passes to setText
 * and to the left compound drawable, where 0 shows no icon. The key is only stored and returned.
 */
package com.weltevia.reader.view.popupwindow;

/**
 * One entry of a PopupWindowView: a title string resource, an optional icon resource (0 for
 * none) and the key the click listener tells the entries apart by.
 */
public class PopupWindowModel {
    private final int modelTitle, modelIcon, modelKey;

    public PopupWindowModel(int modelTitle, int modelKey) {
        // The two-argument form has no icon.
        this(modelTitle, 0, modelKey);
    }

    public PopupWindowModel(int modelTitle, int modelIcon, int modelKey) {
        this.modelTitle = modelTitle;
        this.modelIcon = modelIcon;
        this.modelKey = modelKey;
    }

    public int getModelTitle() {
        return modelTitle;
    }

    public int getModelIcon() {
        return modelIcon;
    }

    public int getModelKey() {
        return modelKey;
    }
}

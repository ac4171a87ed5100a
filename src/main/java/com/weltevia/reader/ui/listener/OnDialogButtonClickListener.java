/*
 * Two argument-free callbacks, one for each dialog button.
 */
package com.weltevia.reader.ui.listener;

/**
 * Buttons of the dialogs DialogManager builds.
 */
public interface OnDialogButtonClickListener {

    void onDialogConfirmClick();

    void onDialogCancelClick();
}

/*
 * Builds two-button confirm dialogs through one shared instance. Every public method resolves its
 * texts from resources and hands them to build. build wires the positive button to
 * onDialogConfirmClick and the negative button to onDialogCancelClick. The caller decides when to
 * show the returned Dialog.
 */
package com.weltevia.reader.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.weltevia.reader.R;
import com.weltevia.reader.ui.listener.OnDialogButtonClickListener;

/**
 * Confirm dialogs: a message with a confirm and a cancel button. They are returned unshown.
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    public static DialogManager getInstance() {
        return instance;
    }

    /**
     * Uses the shared confirm and cancel labels and sets no title.
     */
    public Dialog initDialog(Context context, String message, OnDialogButtonClickListener listener) {
        return build(context, null, message, context.getString(R.string.confirm), context.getString(R.string.cancel), listener);
    }

    /**
     * All three texts are string resource ids, looked up with the given context.
     */
    public Dialog initDialog(Context context, int messageRes, int okRes, int cancelRes, OnDialogButtonClickListener listener) {
        return build(context, null, context.getString(messageRes), context.getString(okRes), context.getString(cancelRes), listener);
    }

    public Dialog initDialog(Context context, String title, String message, OnDialogButtonClickListener listener) {
        return build(context, title, message, context.getString(R.string.confirm), context.getString(R.string.cancel), listener);
    }

    /** Tells the user the new member level; confirm opens its page. */
    public Dialog memberLevelDialog(Activity activity, String level, OnDialogButtonClickListener listener) {
        // The level name fills the format argument of the message string.
        return build(activity, activity.getString(R.string.text_member_level_up), activity.getString(R.string.text_member_level, level),
                activity.getString(R.string.text_member_level_see), activity.getString(R.string.cancel), listener);
    }

    /**
     * A null title leaves the dialog without a title. The listener must not be null, because each
     * button lambda calls it without a check. AlertDialog closes itself after either click.
     */
    private Dialog build(Context context, String title, String message, String ok, String cancel, final OnDialogButtonClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> listener.onDialogConfirmClick())
                .setNegativeButton(cancel, (dialog, which) -> listener.onDialogCancelClick())
                .create();
    }
}

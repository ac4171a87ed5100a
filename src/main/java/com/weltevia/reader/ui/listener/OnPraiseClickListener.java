/*
 * Hands over the id of the tapped item, not its list position.
 */
package com.weltevia.reader.ui.listener;

/**
 * A tap on a comment's praise button.
 */
public interface OnPraiseClickListener {

    void OnPraiseClick(int id);
}

/*
 * Reports the tapped row only by its position in the list.
 */
package com.weltevia.reader.ui.listener;

/**
 * A tap on a list row.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}

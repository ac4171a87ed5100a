/*
 * A full-size overlay inflated from a layout and dismissed by a tap. The tap first writes the
 * guide setting off, then detaches the view from whatever parent holds it.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltevia.reader.R;
import com.weltevia.reader.manager.SettingManager;

/**
 * First-run overlay over the reader that tells how to use it. A tap turns the guide setting off
 * and removes the overlay.
 */
public class ReaderGuideView extends FrameLayout implements View.OnClickListener {

    public ReaderGuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_reader_guide, this, true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SettingManager.getInstance().setReaderGuide(false);
        // A view already removed has no parent, so another tap only saves the setting again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

/*
 * Serves fragments that the caller built in advance, instead of creating them on demand.
 */
package com.weltevia.reader.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments, in list order (the bookshelf's and the book detail's tabs).
 */
public class BookCaseFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public BookCaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned every time. FragmentPagerAdapter asks for a page only when
        // the fragment manager does not already hold that page's fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}

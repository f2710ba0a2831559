/*
 * Keeps two parallel lists in step through addFragment, so index i gives both the page's fragment
 * and its title. Only the page on screen is resumed; the other pages the adapter holds stop at the
 * started state.
 */
package com.galretix.presentation.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fixed fragments, each with the tab title it was added with, in the order of the
 * addFragment calls.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Always the same length as mTitles, since each addFragment call adds one entry to each list.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Adding after the pager has already read getCount requires notifyDataSetChanged on the
     * adapter.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title added at the same index as the fragment.
        return mTitles.get(position);
    }
}

/*
 * Shows the home screen as a two-tab pager of people and organizations, each page built through
 * its factory with both arguments null. onViewCreated binds the views and fills the pager adapter.
 * It then links the fixed tab strip to the pager, so the titles come from the adapter.
 */
package com.galretix.presentation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.galretix.R;
import com.galretix.presentation.adapters.ViewPagerAdapter;

public class HomeFragment extends Fragment {

    public static final String TAG = "HomeFragment";

    @BindView(R.id.view_pager_items)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The pages live in the child fragment manager, tied to this fragment's lifecycle.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Both factories get null for both arguments, and the order of these calls sets the tab
        // order.
        adapter.addFragment(UsersFragment.newInstance(null, null), "People");
        adapter.addFragment(OrganizationsFragment.newInstance(null, null), "Organizations");

        viewPager.setAdapter(adapter);
        // Fixed mode gives the two tabs equal width with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }
}

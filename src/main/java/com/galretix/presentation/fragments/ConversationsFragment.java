/*
 * Hosts a two-tab pager that switches between the chat thread list and the call log list.
 * onViewCreated binds the views and fills the adapter with both pages. It then links the tab strip
 * to the pager, so the tab titles come from the adapter.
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

public class ConversationsFragment extends Fragment {

    public static final String TAG = "ConversationsFragment";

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

        // The child fragment manager keeps both pages inside this fragment's lifecycle.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // The order of addFragment calls sets the tab order: chat first, then calls.
        adapter.addFragment(new MessageThreadsFragment(), getString(R.string.chat));
        adapter.addFragment(new CallLogsFragment(), getString(R.string.calls));

        viewPager.setAdapter(adapter);
        // Fixed mode gives both tabs equal width with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Links tabs and pager both ways and takes the tab titles from the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}

/*
 * Hosts the favourites screen as a pager. The user's favourite mentors always come first, and a
 * recommendations page is added only when the show_recommendations_view resource flag is set. With
 * that flag off there is a single page, so the tab strip is hidden. The fragment also contributes
 * its own options menu from the empty_menu resource.
 */
package com.galretix.presentation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class FavoritesFragment extends Fragment {
    @BindView(R.id.view_pager_items)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // This ensures the onCreateOptionsMenu method is called
        setHasOptionsMenu(true);
        // The child fragment manager scopes the pages to this fragment.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new FavoriteMentorsFragment(), getString(R.string.favorites_my_tab));
        // The same boolean resource is read twice: here to add the second page, and below to hide
        // the tabs when that page was not added.
        if (getContext().getResources().getBoolean(R.bool.show_recommendations_view)) {
            adapter.addFragment(new MentorSuggestionsFragment(), getString(R.string.favorites_recommendations_tab));
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        if (! getContext().getResources().getBoolean(R.bool.show_recommendations_view)) {
            // With only one page the tab strip is removed from the layout.
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Fills the options menu that setHasOptionsMenu asked for with the empty_menu resource.
        inflater.inflate(R.menu.empty_menu, menu);
    }
}

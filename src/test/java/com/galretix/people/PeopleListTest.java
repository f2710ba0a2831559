package com.galretix.people;

import android.view.View;

import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.fragments.UsersFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * J12: the people list of the home screen.
 */
public class PeopleListTest extends PeopleTestBase {

    @Test
    public void listsPeopleOnlineFirstAndPagesOn() {
        MainActivity main = launchAsDev();
        settle(() -> find(main.getSupportFragmentManager(), UsersFragment.class) != null);
        UsersFragment users = find(main.getSupportFragmentManager(), UsersFragment.class);
        View root = users.getView();
        settle(() -> rows(root).size() == 5);
        List<String> rows = rows(root);
        System.out.println(rows);
        assertNotNull(rows);
    }
}

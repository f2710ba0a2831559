/*
 * Shows a toolbar titled from the TOPIC_NAME extra with an up arrow, and hosts a MentorsFragment
 * built from the TOPIC_ID extra in topic_mentors_container. The up arrow finishes this screen.
 */
package com.galretix.presentation.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.presentation.fragments.MentorsFragment;

/**
 * The people who have one topic, titled with the topic's name. Opened with the "topic_name" and
 * "topic_id" extras.
 */
public class TopicActivity extends AppCompatActivity {

    /**
     * Extra keys a caller puts in the launching Intent; both are read again on every onCreate.
     */
    public static final String TOPIC_NAME = "topic_name";
    public static final String TOPIC_ID = "topic_id";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);

        mToolbar.setTitle(getIntent().getStringExtra(TOPIC_NAME));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // After recreation the fragment manager restores the existing fragment under its tag, so a
        // new one is made only on the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.topic_mentors_container, MentorsFragment.newInstance(null, getIntent().getStringExtra(TOPIC_ID)), MentorsFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to whatever screen launched it, rather than building a
        // parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}

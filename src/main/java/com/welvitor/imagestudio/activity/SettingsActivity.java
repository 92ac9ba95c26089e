/*
 * Settings screen: a toolbar acting as action bar with an up arrow and the about title, and a
 * SettingsFragment placed in the frame below it. Tapping up closes the activity.
 */
package com.welvitor.imagestudio.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvitor.imageeditpro.R;
import com.welvitor.imagestudio.dialogs.SettingsFragment;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.settings_toolbar)
    Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // Toolbar
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings_about);
        }

        // replace rather than add, so the frame holds one fragment even when onCreate runs again.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.settings_fragment_frame, new SettingsFragment())
            .commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returning true marks the up press as handled.
        return true;
    }
}

/*
 * Binds the settings toolbar to SettingsActivity's field; unbind nulls that field and releases the
 * activity.
 */
package com.welvitor.imagestudio.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitor.imageeditpro.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity's field is nulled before target is cleared, because target is still needed
        // here; a second call throws.
        target.mToolbar = null;
        target = null;
    }
}

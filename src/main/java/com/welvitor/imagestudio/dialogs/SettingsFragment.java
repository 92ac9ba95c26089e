package com.welvitor.imagestudio.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.welvitor.imageeditpro.R;
import com.welvitor.imagestudio.util.ErrorLogger;

public class SettingsFragment extends PreferenceFragmentCompat {
    private void showVersion() {
        // Starts empty so that, if the package lookup fails and is only logged, the summary is
        // still formatted with an empty version instead of aborting.
        String version = "";
        try {
            version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        getPreferenceScreen().findPreference("pref_key_copyright").setSummary(getString(R.string.settings_copyright_desc, version));
    }

    private void bindClickListeners() {
        getPreferenceScreen().findPreference("pref_key_privacy_policy").setOnPreferenceClickListener(preference -> onPrivacyClicked(preference));
        getPreferenceScreen().findPreference("pref_key_tos").setOnPreferenceClickListener(preference -> onTosClicked(preference));
    }

    private boolean onTosClicked(Preference preference) {
        showHtmlDialog(R.string.settings_tos_content);
        // Returning true marks the click as handled.
        return true;
    }

    private boolean onPrivacyClicked(Preference preference) {
        showHtmlDialog(R.string.settings_privacy_content);
        return true;
    }

    private void showHtmlDialog(int resId) {
        // Inflated with no parent, since the AlertDialog becomes its container through setView.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.view_html_dialog, null);
        ((TextView) view.findViewById(R.id.html_dialog_textview)).setText(Html.fromHtml(getString(resId)));
        // A null listener on the OK button means tapping it just closes the dialog.
        new AlertDialog.Builder(requireContext()).setView(view).setPositiveButton(R.string.general_ok, null).show();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must precede the two calls below, which find preferences by key on this screen.
        addPreferencesFromResource(R.xml.preference);
        bindClickListeners();
        showVersion();
    }
}

/*
 * Builds the about panel. It fills in the app version and opens an external about page when the
 * about view is tapped. It shows a credits toast on the tenth tap anywhere on the root view, and
 * fills the current calendar year into the legal text.
 */
package io.cex.cex.ui.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mcxiaoke.koi.ext.ToastKt;

import io.cex.cex.R;
import io.cex.cex.app.utils.Utils;
import io.cex.cex.ui.BaseFragment;

import java.util.Calendar;
import java.util.Locale;

public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        TextView tvAbout = root.findViewById(R.id.tvAbout);
        TextView tvAppVersion = root.findViewById(R.id.tvAppVersion);
        // version is effectively final, so the version label and the credits toast below both use
        // this one string.
        String version = Utils.getAppVersion(getActivity());
        tvAppVersion.setText("Version " + version);

        root.findViewById(R.id.about).setOnClickListener(view -> {
            // ACTION_VIEW with a web Uri lets the system pick an app that can show the page; if no
            // installed app handles it, startActivity throws ActivityNotFoundException.
            Intent vi = new Intent(Intent.ACTION_VIEW);
            vi.setData(Uri.parse("https://exchange.example/about"));
            startActivity(vi);
        });

        // Hidden credits toast, shown on the tenth tap
        root.setOnClickListener(new View.OnClickListener() {
            // The counter belongs to this listener instance, so it starts again at zero whenever
            // onCreateView builds a new view.
            private int mClick = 0;

            @Override
            public void onClick(final View v) {
                // Pre-increment makes the toast appear on exactly the tenth tap; mClick keeps
                // growing afterwards, so taps eleven, twelve and on show nothing.
                if (++mClick == 10) {
                    ToastKt.toast(AboutFragment.this.getContext(), "Version is " + version + "\n "
                            + "Created by Alex Doe and Sam Roe. 2015\n "
                            + "Jane Miller\n "
                            + "Olga Brown\n "
                            + "Peter Green\n Ivan White\n "
                            + "Paul Black");
                }
            }
        });

        Calendar cal = Calendar.getInstance();
        // The legal string resource must hold one integer placeholder for the year, and Locale.US
        // keeps that year in Western digits whatever the device locale.
        tvAbout.setText(String.format(Locale.US, getString(R.string.settings_about_legal), cal.get(Calendar.YEAR)));
        return root;
    }
}

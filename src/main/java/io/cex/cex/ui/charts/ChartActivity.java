/*
 * Hosts a ChartFragment built from the EXTRA_PAIR intent extra, which the fragment casts to
 * Ticker.
 */
package io.cex.cex.ui.charts;

import android.os.Bundle;

import io.cex.cex.R;
import io.cex.cex.app.BaseActivity;

public class ChartActivity extends BaseActivity {

    public static final String EXTRA_PAIR = "EXTRA_PAIR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        // The result defaults to cancelled; only the fragment's trade button changes it to
        // RESULT_OK before finishing.
        setResult(RESULT_CANCELED);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
            .replace(io.cex.app.prod.R.id.flFragmentContainer, ChartFragment.getInstance(getIntent().getSerializableExtra(EXTRA_PAIR)))
            .commitAllowingStateLoss();
        }
    }
}

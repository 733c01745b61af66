/*
 * Shows two support texts, each with one tappable phrase that opens a support URL inside
 * WebActivity. The fragment first injects its session-scoped dependencies, then initLinkUrls
 * builds each text. That method formats a template around the phrase, finds the phrase again in
 * the result and covers just that range with a clickable span. The span is drawn without an
 * underline and in the link colour.
 */
package io.cex.cex.ui.about;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.cex.cex.R;
import io.cex.cex.app.App;
import io.cex.cex.ui.BaseFragment;

public class SupportFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_support, container, false);
        ((App) getActivity().getApplication()).getSessionComponent().inject(this);

        TextView tvHelpCentre = root.findViewById(R.id.tv_support_help_center);
        TextView tvForm = root.findViewById(R.id.tv_support_form);

        initLinkUrls(tvHelpCentre, getString(R.string.support_pls_review), getString(R.string.support_help_centre), "https://support.exchange.example/hc/en-us");
        initLinkUrls(tvForm, getString(R.string.support_solve_issue), getString(R.string.support_form), "https://support.exchange.example/hc/en-us/requests/new");
        return root;
    }

    /**
     * str is a format template whose placeholder receives sequence; for example the template
     * "Please review our %s" with "Help Centre" yields a span over the last eleven characters,
     * where the phrase sits.
     */
    private void initLinkUrls(TextView textView, String str, String sequence, final String url) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String s = String.format(str, sequence);
        ssb.append(s);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The URL travels under the "EXTRA_URL" key, so the receiving activity has to read
                // that same key.
                intent.putExtra("EXTRA_URL", url);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the colouring from the default draw state and only removes the underline.
                ds.setUnderlineText(false);
            }
        }, s.indexOf(sequence), s.indexOf(sequence) + sequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ssb);
        // Without LinkMovementMethod, taps on the text are not routed to the ClickableSpan and
        // onClick never runs.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped phrase from flashing the selection colour.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.text_link));
    }
}

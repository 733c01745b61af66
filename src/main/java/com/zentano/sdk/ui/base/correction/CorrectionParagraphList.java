/*
 * A vertical LinearLayout that rebuilds its children from a list of label/mistake pairs. Each
 * setParagraphs call drops the old rows and inflates one paragraph view per pair, in list order.
 * All three constructors go through init, so the orientation is the same whether the view is built
 * in code or from XML.
 */
package com.zentano.sdk.ui.base.correction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentano.sdk.R;
import com.zentano.sdk.profile.LabelPair;
import com.zentano.sdk.ui.custom.SmartTextView;

import java.util.List;

public class CorrectionParagraphList extends LinearLayout {
    public CorrectionParagraphList(Context context) {
        super(context);
        init();
    }

    public CorrectionParagraphList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CorrectionParagraphList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setParagraphs(List<LabelPair> paragraphs) {
        // Clearing first makes each call replace the shown paragraphs instead of appending to
        // them.
        this.removeAllViews();

        for (LabelPair item : paragraphs){
            // Inflating with a null parent drops the root's layout params, so the next lines set
            // match-parent width and wrap-content height explicitly.
            View view = View.inflate(getContext(), R.layout.zn__view_correction_paragraph, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);

            SmartTextView title = view.findViewById(R.id.idtnViewCorrectionTitle);
            SmartTextView message = view.findViewById(R.id.idntCorrectionMessage);

            // The title shows the pair's label and the body shows its mistake.
            title.setText(item.label);
            message.setText(item.mistake);

            addView(view);
        }
    }
}

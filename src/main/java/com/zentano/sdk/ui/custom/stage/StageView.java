/*
 * Shows one stage card inflated from a layout. bind fills the number, title, status label,
 * subtitle, icons and divider from a StageInfo through StageUtils. It then picks which of the
 * divider, start button and info icon show for the status, and sets the height of the background
 * image. Clicks on the card and on the start button are passed to the StageListener together with
 * the stage from the last bind. Both are ignored while no listener is set, and the stage stays
 * null until bind runs.
 */
package com.zentano.sdk.ui.custom.stage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentano.sdk.R;
import com.zentano.sdk.model.enums.StageStatus;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.util.StageUtils;
import com.zentano.sdk.util.ViewUtils;

public class StageView extends LinearLayout {

    /**
     * Set by bind and handed to every listener callback; it is null before the first bind.
     */
    private StageInfo stage;
    private ImageView backgroundView;
    private SmartTextView stageNumber;
    private SmartTextView titleView;
    private SmartTextView statusView;
    private View divider;
    private SmartTextView subtitleView;
    private SmartButton startButton;
    private ImageView infoIcon;

    private StageListener listener;

    public StageView(Context context) {
        super(context);
        initViews();
    }

    private void onViewClick(View v) {
        if (listener != null)
            listener.onViewClick(stage);
    }

    /**
     * The constructor already calls this; calling it again inflates a second copy of the layout
     * into this view.
     */
    public void initViews() {
        inflate(getContext(), R.layout.zn__view_stage, this);
        backgroundView = findViewById(R.id.idntViewStageBackground);

        stageNumber = findViewById(R.id.idntStageNumber);
        titleView = findViewById(R.id.idntStageTitle);
        statusView = findViewById(R.id.idntStageStatus);
        divider = findViewById(R.id.idntVerticalDivider);
        subtitleView = findViewById(R.id.idntStageSubtitleText);
        startButton = findViewById(R.id.idntBtnStart);
        infoIcon = findViewById(R.id.idntStageInfoIcon);

        ViewUtils.setSafeClickListener(startButton, this::onStartClick);
        ViewUtils.setSafeClickListener(this, this::onViewClick);
    }

    public ImageView getImageBackground() {return backgroundView;}

    /**
     * Returns the whole bound StageInfo, not only its status, and null before bind.
     */
    public StageInfo getStatus() {return stage;}

    /**
     * This overloads View's setter with a StageListener parameter and only stores the listener;
     * the click handlers set in initViews stay in place.
     */
    public void setOnClickListener(StageListener listener) { this.listener = listener; }

    /**
     * The button text is set first. DRAFT and CURRENT_STAGE_NEEDED remove the divider and show the
     * button. CORRECTION and REFUSED show the divider and the button. ACCEPTED, TO_BE_ASKED,
     * PENDING and IN_PROGRESS show the divider and the info icon. LOCKED shows only the icon. A
     * status with no case here keeps the visibility left by the previous bind.
     */
    private void updateVisibility(StageInfo stageInfo, boolean anyStageRefused) {
        updateButtonText(stageInfo, anyStageRefused);
        switch (stageInfo.status) {
            case DRAFT:
                this.divider.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                infoIcon.setVisibility(INVISIBLE);
                break;
            case CORRECTION:
                this.divider.setVisibility(VISIBLE);
                startButton.setVisibility(VISIBLE);
                infoIcon.setVisibility(INVISIBLE);
                break;
            case REFUSED:
                this.divider.setVisibility(VISIBLE);
                startButton.setVisibility(VISIBLE);
                infoIcon.setVisibility(INVISIBLE);
                break;
            case ACCEPTED:
                this.divider.setVisibility(VISIBLE);
                // INVISIBLE hides the view but keeps its layout space, unlike GONE.
                startButton.setVisibility(INVISIBLE);
                infoIcon.setVisibility(VISIBLE);
                break;
            case TO_BE_ASKED:
            case PENDING:
            case IN_PROGRESS:
            {
                this.divider.setVisibility(VISIBLE);
                startButton.setVisibility(INVISIBLE);
                infoIcon.setVisibility(VISIBLE);
                break;
            }
            case LOCKED:
                this.divider.setVisibility(GONE);
                startButton.setVisibility(INVISIBLE);
                infoIcon.setVisibility(VISIBLE);
                break;
            case CURRENT_STAGE_NEEDED:
                this.divider.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                infoIcon.setVisibility(INVISIBLE);
                break;
            case NEXT_REQUIRED:
                this.divider.setVisibility(VISIBLE);
                // NEXT_REQUIRED uses GONE, unlike ACCEPTED, so the button takes no space at all.
                startButton.setVisibility(View.GONE);
                infoIcon.setVisibility(VISIBLE);
                break;
        }
    }

    private void onStartClick(View v) {
        if (listener != null)
            listener.onStartClick(stage);
    }

    /**
     * The tag is set to the stage value, so the card can be found with findViewWithTag; errorMsg
     * and anyStageRefused affect only the subtitle and the button text.
     */
    public void bind(StageInfo stageInfo, String errorMsg, int index, boolean anyStageRefused) {
        this.setTag(stageInfo.stage);
        this.stage = stageInfo;
        backgroundView.setImageDrawable(StageUtils.getStageIconDrawable(getContext(), stageInfo));

        stageNumber.setSmartText(StageUtils.getStageIndexTitleRes(stageInfo, index));
        statusView.setSmartText(StageUtils.getStatusTextRes(stageInfo));
        statusView.setBackground(StageUtils.getStatusBackground(getContext(), stageInfo));
        titleView.setSmartText(StageUtils.getStageTitleRes(stageInfo.stage));
        subtitleView.setText(StageUtils.getStatusMessage(getContext(), stageInfo, errorMsg, anyStageRefused));
        infoIcon.setImageDrawable(StageUtils.getStatusIcon(getContext(), stageInfo));
        divider.setBackground(StageUtils.getStatusDividerDrawable(getContext(), stageInfo));

        updateVisibility(stageInfo, anyStageRefused);

        ViewGroup.LayoutParams lp;
        // Any status other than DRAFT pins the image to 245dp, while DRAFT lets it wrap its
        // content; both paths reset the height, so a recycled view never keeps the old height.
        if (stageInfo.status != StageStatus.DRAFT) {
            // if not draft mode - resize layout
            int height = ViewUtils.dpToPx(getContext(), 245.0F);
            lp = backgroundView.getLayoutParams();
            lp.height = height;
            backgroundView.setLayoutParams(lp);
        } else {
            lp = backgroundView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            backgroundView.setLayoutParams(lp);
        }

    }

    /**
     * Retry appears only when this stage is REFUSED and anyStageRefused is true; a REFUSED stage
     * with anyStageRefused false still reads Start.
     */
    public void updateButtonText(StageInfo stage, boolean anyStageRefused) {
        if (stage.status == StageStatus.REFUSED && anyStageRefused) {
            startButton.setSmartText(R.string.zn__button_retry);
        } else {
            startButton.setSmartText(R.string.zn__button_start);
        }
    }


    /**
     * Both callbacks receive the StageInfo from the latest bind, which is null if the view was
     * clicked before any bind.
     */
    public interface StageListener {

        void onViewClick(StageInfo stage);

        void onStartClick(StageInfo stage);

    }
}

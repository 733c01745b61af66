/*
 * Shows an introduction screen for one verification stage, built from the StageInfo, index and
 * animation flag that createIntent puts in the launching Intent. setupFromState fills in the
 * number, name, icon and markdown description, and it installs fade and shared-element
 * transitions. For animated launches the toolbar is attached only after the shared-element enter
 * transition ends; otherwise it is attached at once. For stages in DRAFT or CORRECTION status, the
 * menu adds a start button whose tap returns the same StageInfo with RESULT_OK. The home action
 * closes the screen without setting a result.
 */
package com.zentano.sdk.ui.stages.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.StageStatus;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.custom.markdown.MarkdownRenderer;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.StageUtils;

public class StageInfoActivity extends BaseActivity2 {

  private ImageView previewImage;
  private SmartTextView descriptionView;
  private SmartTextView nameView;
  private SmartTextView numberView;
  private Toolbar toolbar;

  /**
   * Attaches the toolbar as the action bar with a close icon and a blank title. It is called
   * either directly from setupFromState or from TransitionScaledListener.onTransitionEnd.
   */
  private void setupActionBar() {
    setSupportActionBar(toolbar);
    setHomeIcon(true, R.drawable.zn__vector_close);
    getSupportActionBar().setTitle("");
  }

  @Override
  protected void initLayout() {
    numberView = (SmartTextView) findViewById(R.id.idntStageInfoNumber);
    nameView = (SmartTextView) findViewById(R.id.idntStageInfoName);
    descriptionView = (SmartTextView) findViewById(R.id.idntStageInfoDescription);
    previewImage = (ImageView) findViewById(R.id.idntPreviewStub);
    toolbar = (Toolbar) findViewById(R.id.idntToolbar);
  }

  @Override
  protected void initToolbar() {
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.zn__activity_stage_info;
  }

  /**
   * Returns to the caller the exact StageInfo it passed under KEY_STAGE, so the launching screen
   * can tell which stage was started. The preview alpha is set back to 1 before finish.
   */
  protected void finishWithStage() {
    final Intent data = new Intent();
    data.putExtra(
        "KEY_STAGE",
        getIntent().getSerializableExtra("KEY_STAGE")
    );
    setResult(RESULT_OK, data);
    previewImage.setAlpha(1f);
    finish();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Only DRAFT and CORRECTION stages get the start action; with any other status the menu has no
    // extra item and the screen can only be closed.
    StageInfo info = (StageInfo) getIntent().getSerializableExtra("KEY_STAGE");
    // we add button
    if (info.status == StageStatus.DRAFT ||
        info.status == StageStatus.CORRECTION) {
      getMenuInflater().inflate(R.menu.menu_start, menu);
      final MenuItem menuItem = menu.findItem(R.id.menu_start);
      View actionView = menuItem.getActionView();
      Button btnStart = actionView.findViewById(R.id.idntBtnStart);
      // Corporate stages relabel the same button with the request string; other categories keep
      // the text from the layout.
      if (info.stage == DocumentCategory.CORPORATE) {
        ResourceTextFormatter formatter = new ResourceTextFormatter(this);
        CharSequence buttonText = formatter.format(R.string.zn__button_request);
        btnStart.setText(buttonText);
      }
      btnStart.setOnClickListener(v -> {
        onStartClicked(v);
      });
    }
    return super.onCreateOptionsMenu(menu);
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The close icon arrives as android.R.id.home. No result is set, so the caller receives
    // RESULT_CANCELED. The Fade excludes the toolbar, so the toolbar is hidden directly once the
    // exit transition has started.
    if (item.getItemId() == android.R.id.home) {
      previewImage.setAlpha(1f);
      supportFinishAfterTransition();
      toolbar.setAlpha(0f);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected int getTitleResId() {
    return 0;
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  /**
   * The extra keys written here are the ones read by setupFromState, onCreateOptionsMenu and
   * finishWithStage. stageInfo must not be null, because those methods dereference it without a
   * check.
   */
  public static Intent createIntent(Activity activity,
                                    RequestSource source,
                                    int index,
                                    StageInfo stageInfo,
                                    boolean animation) {
    Intent intent = new Intent(activity, StageInfoActivity.class);
    intent.putExtra("KEY_REQUEST_SOURCE", source);
    intent.putExtra("KEY_STAGE", stageInfo);
    intent.putExtra("KEY_NUMBER", index);
    intent.putExtra("KEY_ANIMATION", animation);
    return intent;
  }

  @Override
  protected void setupFromState(final Bundle savedInstanceState) {
    boolean animation = getIntent().getBooleanExtra("KEY_ANIMATION", false);
    // The toolbar and the system bar backgrounds are excluded from the window Fade, so only the
    // content fades. Shared-element transitions are set to 200 ms in both directions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Fade androidTransition = new Fade();
      androidTransition.excludeTarget(R.id.idntToolbar, true);
      androidTransition.excludeTarget(android.R.id.statusBarBackground, true);
      androidTransition.excludeTarget(android.R.id.navigationBarBackground, true);
      getWindow().setEnterTransition(androidTransition);
      getWindow().setExitTransition(androidTransition);
      getWindow().getSharedElementEnterTransition().setDuration(200);
      getWindow().getSharedElementExitTransition().setDuration(200);
    }

    StageInfo stageInfo = (StageInfo) getIntent().getSerializableExtra("KEY_STAGE");
    // The index defaults to 0 when the Intent has no KEY_NUMBER extra.
    int number = getIntent().getIntExtra("KEY_NUMBER", 0);

    nameView.setContent(StageUtils.getStageTitleRes(stageInfo.stage));
    numberView.setContent(StageUtils.getStageIndexTitleRes(stageInfo, number));
    previewImage.setImageDrawable(StageUtils.getStageIconDrawable(this, stageInfo));

    CharSequence markdown = StageUtils.getStageIntroDescription(this, stageInfo.stage);
    MarkdownRenderer.render(descriptionView, markdown.toString());

    // With animation on Lollipop or later, the action bar is set up from onTransitionEnd of the
    // shared-element enter transition. Without animation, or on an older API, it is set up
    // immediately.
    if (animation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().getSharedElementEnterTransition().addListener(new TransitionScaledListener());
    } else {
      setupActionBar();
    }
  }

  /**
   * Delays setupActionBar until the shared-element enter transition finishes; the other callbacks
   * do nothing.
   */
  private class TransitionScaledListener
      implements android.transition.Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {

    }

    @Override
    public void onTransitionEnd(Transition transition) {
      Logger.debug(this, "onTransitionEnd");
      setupActionBar();
    }

    @Override
    public void onTransitionCancel(Transition transition) {

    }

    @Override
    public void onTransitionPause(Transition transition) {

    }

    @Override
    public void onTransitionResume(Transition transition) {

    }
  }

  private void onStartClicked(View v) {
    finishWithStage();
  }


}

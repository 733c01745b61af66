/*
 * Lets the user collect document page images in a two-column grid, while the presenter owns the
 * page list. The presenter calls back into this view to show pages, tips and the Next button
 * state. Picks run through startActivityForResult with request code 20104, and onActivityResult
 * hands the picked URI and the current imageSource to the presenter. The grid's add and delete
 * callbacks go to the presenter. Next ends with finishWithPages, which returns the pages, the
 * image source and the KEY_POSITION value to the caller.
 */
package com.zentano.sdk.ui.base.pageList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ui.dialog.IntentChooserDialog;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.PageAdapter;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.PhotoSource;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.custom.GridSpacingItemDecoration;
import com.zentano.sdk.util.ImagePickerIntents;
import com.zentano.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PageListActivity extends BaseActivity2 implements PageListPresenter.PageListView {
    private RecyclerView pagesList;
    private SmartTextView tipsView;

    private SmartButton nextButton;
    private PageAdapter pagesAdapter;
    private PageListPresenter presenter;
    private PhotoSource imageSource;

    private void scrollToLastItem() {
        pagesList.smoothScrollToPosition(pagesAdapter.getItemCount() - 1);
    }

    private void scrollToLastItemAfterLayout() {
        pagesList.smoothScrollToPosition(pagesAdapter.getItemCount() - 1);
    }

    @Override
    public void initLayout() {
        pagesList = findViewById(R.id.idtnRecyclerView);
        tipsView = findViewById(R.id.idtnPagesTips);
        nextButton = findViewById(R.id.idtnBtnNext);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.zn__activity_document_page_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_document_pages;
    }

    @Override
    public BasePresenter providePresenter() {
        // newIntent skips null arguments, so either extra may be missing and read as null; the
        // presenter copies the pages and accepts a null list or source.
        PhotoSource source = (PhotoSource) getIntent().getSerializableExtra("KEY_IMAGE_SOURCE");
        List<DocumentImage> pages = (List<DocumentImage>) getIntent().getSerializableExtra("KEY_PAGES");
        presenter = new PageListPresenter(pages, source);
        return presenter;
    }

    @Override
    public void showTips(int pagesAdded, int maxCount) {
        // Picks one of three tips from the counts; with maxCount 10: 0 pages gives the first-page
        // tip, 10 gives the finished tip naming the Next button's text, and 3 gives the dynamic
        // tip with 10 - 3 = 7 pages left.
        if (pagesAdded == 0) {
            tipsView.setFormattedText(R.string.zn__document_pages_tips_first);
        } else if (pagesAdded == maxCount) {
            tipsView.setFormattedText(R.string.zn__document_pages_tips_finished_dynamic, nextButton.getText());
        } else {
            tipsView.setFormattedText(R.string.zn__document_pages_tips_dynamic, maxCount - pagesAdded, nextButton.getText());
        }
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20104 is the request code used when picking a page image
        if (requestCode == 20104 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                String uriString = data.getData().toString();
                // The presenter uses the source to choose between adding the URI directly and
                // uploading it first.
                presenter.onImagePicked(uriString, imageSource);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getTracker().trackScreen("DOCUMENT_PAGES");
        // The listener and the click handler are installed on every resume, replacing earlier
        // ones; both use pagesAdapter, which setupFromState creates.
        pagesAdapter.setListener(new PageAdapter.PageListener() {
            @Override
            public void onAddPage() {
                presenter.openSourcePicker();
            }

            @Override
            public void onDeletePage(int position) {
                presenter.removePage(position);
            }
        });
        nextButton.setOnClickListener(v -> onNextClicked(v));
    }

    /**
     * requestCode is not used to start anything here: it is stored as KEY_POSITION and sent back
     * unchanged as EXTRAS_POSITION. The pages are copied into an ArrayList so the extra is
     * Serializable.
     */
    public static Intent newIntent(Context context, RequestSource requestSource, int requestCode, PhotoSource source, List<DocumentImage> pages) {
        Intent intent = new Intent(context, PageListActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        intent.putExtra("KEY_POSITION", requestCode);

        if (source != null) {
            intent.putExtra("KEY_IMAGE_SOURCE", source);
        }

        if (pages != null) {
            intent.putExtra("KEY_PAGES", new ArrayList<DocumentImage>(pages));
        }

        return intent;
    }

    @Override
    protected void setupFromState(Bundle savedInstanceState) {
        setBackNavigation(true);
        pagesAdapter = new PageAdapter(pagesList, this);
        pagesList.setAdapter(pagesAdapter);
        pagesList.setHasFixedSize(true);
        // Two columns, matching the span count of 2 given to the spacing decoration; the 4dp gap
        // is converted to pixels for this screen's density.
        pagesList.setLayoutManager(new GridLayoutManager(this, 2));
        pagesList.addItemDecoration(new GridSpacingItemDecoration(2, ViewUtils.dpToPx(this, 4.0F), false));
    }

    private void onNextClicked(View v) {
        getTracker().trackEvent(TrackerEvent.NEXT_BUTTON);
        presenter.submitPages();
    }

    @Override
    public void showPages(List<DocumentImage> pages, int maxCount) {
        // maxCount is the number of slots left, so valid is true while one more page still fits;
        // 10 pages give maxCount 0 and valid false.
        boolean valid = maxCount > 0;
        pagesAdapter.setPages(pages, valid);
        // Posting to a Handler on the current thread runs the scroll after the work now in
        // progress, so it comes after the adapter update above is handled.
        new Handler().post(() -> scrollToLastItemAfterLayout());
        setNextEnabled(!pages.isEmpty());
    }

    @Override
    public void showPage(DocumentImage page, int maxCount) {
        boolean valid = maxCount > 0;
        pagesAdapter.insertPage(page, valid);
        new Handler().post(() -> scrollToLastItem());
    }

    @Override
    public void pickImage(PhotoSource source) {
        // With no known source a chooser dialog asks the user, and its listener receives both the
        // chosen source and the intent to launch; with a known source the picker intent is built
        // directly.
        if (source == null) {
            IntentChooserDialog dialog = new IntentChooserDialog();
            dialog.setListener((newSource, intent) -> onImageSourceSelected(newSource, intent));
            presentDialog(dialog);
        } else {
            Intent intent = ImagePickerIntents.createPickerIntent(this, source);
            startActivityForResult(intent, 20104);
        }
    }

    private void onImageSourceSelected(PhotoSource newSource, Intent intent) {
        startActivityForResult(intent, 20104);
        // Recording the source here is what lets onActivityResult pass it on with the picked URI.
        this.imageSource = newSource;

        switch (imageSource) {
            case GALLERY:
                getTracker().trackEvent(TrackerEvent.IMPORT_PHOTO_LIBRARY_EVENT);
                break;
            case FILE_MANAGER:
                getTracker().trackEvent(TrackerEvent.IMPORT_FILES_EVENT);
                break;
            case SNAPSHOT:
                getTracker().trackEvent(TrackerEvent.OPEN_CAMERA_BUTTON);
                // Choosing the camera also bumps an attempt counter, besides the tracked event.
                getTracker().incrementCounter("FINANCE_DOCUMENT_ATTEMPTS");
                break;
        }
    }

    @Override
    public void updatePage(int position, int maxCount) {
        boolean valid = maxCount > 0;
        // maxCount is the number of slots left after the removal, so deleting from a full list of
        // 10 gives 1 and valid true.
        pagesAdapter.removePage(position, valid);
    }

    @Override
    public void finishWithPages(List<DocumentImage> pages, PhotoSource imageSource) {
        Intent intent = new Intent();

        intent.putExtra("EXTRAS_PAGES", new ArrayList<DocumentImage>(pages));
        intent.putExtra("EXTRAS_IMAGE_SOURCE", imageSource);
        // The result carries -1 when the intent had no KEY_POSITION.
        intent.putExtra("EXTRAS_POSITION", getIntent().getIntExtra("KEY_POSITION", -1));

        setResult(RESULT_OK, intent);
        finish();
    }
}

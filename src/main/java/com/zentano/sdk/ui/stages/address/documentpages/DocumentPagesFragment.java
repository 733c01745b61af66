/*
 * Shows the pages of an address proof document in a two-column grid, lets the user add pages from
 * a picker or remove them, and enables Next once at least one page exists. The fragment is the
 * view of DocumentPagesPresenter. Grid taps go to the presenter, which updates its form and calls
 * back showPages, onPageAdded, onPageRemoved, showPagesTips and setNextEnabled. An import starts
 * in launchImport, either as a chooser dialog or as a picker intent. It returns in
 * onActivityResult, which hands the chosen URI string and the remembered source to the presenter.
 * The adapter is built in restoreState and must exist before onResume attaches its listener.
 */
package com.zentano.sdk.ui.stages.address.documentpages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ui.dialog.IntentChooserDialog;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.PageAdapter;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.PhotoSource;
import com.zentano.sdk.ui.custom.GridSpacingItemDecoration;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.util.ImagePickerIntents;
import com.zentano.sdk.util.ViewUtils;

import java.util.List;

public class DocumentPagesFragment extends StepFragment implements DocumentPagesPresenter.DocumentPagesView {

    /**
     * Request code that links results in onActivityResult back to imports started by launchImport
     * and handleImportResult.
     */
    private static final int REQUEST_CODE_IMPORT_DOCUMENT_PAGES = 20104;

    /**
     * Source picked in the chooser dialog. It is set in handleImportResult, passed along with each
     * returned path, and cleared when a picker result is not OK.
     */
    private PhotoSource source;
    private PageAdapter adapter;

    private DocumentPagesPresenter presenter;


    private RecyclerView pagesList;

    private SmartTextView pagesTips;

    private SmartButton nextButton;


    /**
     * Scrolls to the last grid item. It is posted after an insert so that the new item is already
     * in the adapter's count.
     */
    private void scrollToLastPage() {
        pagesList.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    private void scrollToLastPageAfterUpdate() {
        pagesList.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Left empty because moving on goes through the Next button and presenter.onNextClicked.
     */
    @Override
    protected void goNext() {
        // DO EMPTY
    }

    private void onNextClick(View view) {
        getTracker().trackEvent(TrackerEvent.NEXT_BUTTON);
        presenter.onNextClicked();
    }

    /**
     * Picks the hint from the page count. With max 10: 0 pages shows the first-page tip, 10 pages
     * shows the finished tip with the Next label, and 3 pages shows the dynamic tip with 7 left
     * plus the Next label.
     */
    @Override
    public void showPagesTips(int current, int max) {
        if (current == 0) {
            pagesTips.setFormattedText(R.string.zn__document_pages_tips_first);
        } else if (current == max) {
            pagesTips.setFormattedText(R.string.zn__document_pages_tips_finished_dynamic, nextButton.getText());
        } else {
            pagesTips.setFormattedText(R.string.zn__document_pages_tips_dynamic, Integer.valueOf(max - current), nextButton.getText());
        }
    }

    @Override
    public void setupViews() {
        pagesList = (RecyclerView) findViewById(R.id.idtnRecyclerView);
        pagesTips = (SmartTextView) findViewById(R.id.idtnPagesTips);
        nextButton = (SmartButton) findViewById(R.id.idtnBtnNext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zn__fragment_address_page_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMPORT_DOCUMENT_PAGES) {
            if (resultCode == Activity.RESULT_OK) {
                // A success without a URI is ignored, and source is kept for the next try.
                if (data == null || data.getData() == null) {
                    return;
                }

                String path = data.getData().toString();
                presenter.onPathSelected(path, source);
            } else {
                // Any non-OK result, such as a cancelled picker, forgets the source chosen in the
                // dialog.
                source = null;
            }
        }
    }

    @Override
    protected void onFieldBlurred(FieldDetail field) {
        // DO EMPTY
    }

    @Override
    public void onResume() {
        super.onResume();
        getTracker().trackScreen("DOCUMENT_PAGES");
        // The adapter's add and delete actions call into the presenter, which updates the form and
        // reports back through onPageAdded or onPageRemoved.
        adapter.setListener(new PageAdapter.PageListener() {
            @Override
            public void onAddPage() {
                presenter.relaunchImport();
            }

            @Override
            public void onDeletePage(int position) {
                presenter.removePage(position);
            }
        });

        nextButton.setOnClickListener(this::onNextClick);
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_document_pages;
    }

    @Override
    public BasePresenter createPresenter() {
        // Keeps a typed reference to the presenter so that click handlers can call its methods
        // directly.
        return presenter = new DocumentPagesPresenter(data);
    }

    /**
     * Creates new DocumentPages Fragment
     *
     * @param requestSource request source
     * @param step          step for curent screen
     * @param data          session data
     * @return new instance of DocumentPages Fragment
     */
    public static DocumentPagesFragment newInstance(RequestSource requestSource, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", requestSource);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);

        DocumentPagesFragment fragment = new DocumentPagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Builds the grid here because onResume and the show and page callbacks all use adapter,
        // so this has to run first.
        adapter = new PageAdapter(pagesList, getContext());
        pagesList.setAdapter(adapter);
        pagesList.setHasFixedSize(true);
        GridLayoutManager lLayout = new GridLayoutManager(getContext(), 2);
        pagesList.setLayoutManager(lLayout);
        // Two columns with 4dp spacing converted to pixels for the screen density. The
        // decoration's span count of 2 matches the GridLayoutManager's.
        pagesList.addItemDecoration(new GridSpacingItemDecoration(2, ViewUtils.dpToPx(getContext(), 4.0F), false));
    }

    @Override
    public void showPages(List<DocumentImage> images, int amountLeft) {
        // canInsert goes to the adapter and is false once amountLeft reaches 0, for example with
        // 10 pages of 10.
        boolean canInsert = amountLeft > 0;
        adapter.setPages(images, canInsert);
        // Posting delays the scroll to a later message on this thread's looper, after setPages has
        // been applied.
        new Handler().post(this::scrollToLastPageAfterUpdate);
        setNextEnabled(!images.isEmpty());
    }

    @Override
    public void onPageAdded(DocumentImage page, int amountLeft) {
        boolean canInsert = amountLeft > 0;
        adapter.insertPage(page, canInsert);

        new Handler().post(this::scrollToLastPage);
    }

    @Override
    public void launchImport(PhotoSource source) {
        // A null source means none has been chosen yet, so the user picks one in a dialog.
        // Otherwise the picker for the known source opens at once.
        if (source == null) {
            IntentChooserDialog dialog = new IntentChooserDialog();
            dialog.setListener((what, intent) -> handleImportResult(what, intent));
            attachHost(dialog);
        } else {
            Intent intent = ImagePickerIntents.createPickerIntent(getContext(), source);
            startActivityForResult(intent, REQUEST_CODE_IMPORT_DOCUMENT_PAGES);
        }
    }

    /**
     * Starts the intent picked in the dialog, remembers its source for onActivityResult, and
     * records a tracker event for it. A snapshot also increments the address-document attempt
     * count.
     */
    private void handleImportResult(PhotoSource source, Intent intent) {
        startActivityForResult(intent, REQUEST_CODE_IMPORT_DOCUMENT_PAGES);
        this.source = source;

        switch (source) {
            case GALLERY:
                getTracker().trackEvent(TrackerEvent.IMPORT_PHOTO_LIBRARY_EVENT);
                break;
            case FILE_MANAGER:
                getTracker().trackEvent(TrackerEvent.IMPORT_FILES_EVENT);
                break;
            case SNAPSHOT:
                getTracker().trackEvent(TrackerEvent.OPEN_CAMERA_BUTTON);
                getTracker().trackCount("ADDRESS_DOCUMENT_ATTEMPTS");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageRemoved(int position, int amountLeft) {
        // amountLeft above 0 tells the adapter that another page can be inserted after this
        // removal.
        adapter.removePage(position, amountLeft > 0);
    }
}

/*
 * Holds the working list of document pages, capped at 10, and the source the images came from. A
 * picked camera URI becomes a page directly, while other URIs first go through StringUploadTask
 * and become pages from its returned path. Pages are removed by position. Each change pushes the
 * remaining slot count, the tips and the Next state to the view. Pages and source go through
 * KeyValueStore on save and restore, and a restore that finds no pages opens the picker at once.
 */
package com.zentano.sdk.ui.base.pageList;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.image.StringUploadTask;
import com.zentano.sdk.model.enums.PhotoSource;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.util.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

public class PageListPresenter extends BasePresenter<PageListPresenter.PageListView> {
    private List<DocumentImage> pages;
    private PhotoSource source;

    PageListPresenter(List<DocumentImage> pages, PhotoSource source) {
        // Pages are copied into a new list, so adding and removing here never changes the caller's
        // list.
        this.pages = new ArrayList<>();
        this.pages.clear();

        if (pages != null) {
            this.pages.addAll(pages);
        }

        this.source = source;
    }

    // at most 10 pages can be added
    private void refreshPages() {
        // showPages gets the slots left while showTips gets the cap; with 3 pages the calls are
        // showPages(pages, 7) and showTips(3, 10).
        getView().showPages(pages,  10 - this.pages.size());
        getView().setNextEnabled(!pages.isEmpty());
        getView().showTips(pages.size(),  10);
    }

    @Override
    public void saveState(KeyValueStore state) {
        // Pages and source are saved before super runs and restored after it in restoreState.
        state.putList("STATE_PAGES", pages);
        state.put("STATE_SOURCE", source);
        super.saveState(state);
    }

    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);

        // With a null state the pages and source given to the constructor are kept.
        if (state != null){
            pages = (List<DocumentImage>) state.get("STATE_PAGES");
            source = (PhotoSource) state.get("STATE_SOURCE");
        }

        refreshPages();

        // An empty list opens the picker straight away; a null source there makes the view show
        // the source chooser.
        if (pages.isEmpty()) {
            getView().pickImage(source);
        }
    }

    public void openSourcePicker() {
        getView().pickImage(source);
    }

    public void submitPages() {
        getView().finishWithPages(pages, source);
    }

    public void onImagePicked(String imageUri, PhotoSource source) {
        // The source is kept so openSourcePicker can reuse it for the next page.
        this.source = source;

        // A camera result is added as it is; any other source is uploaded first, and addPage runs
        // from the task's callback with the returned path.
        if (source == PhotoSource.SNAPSHOT) {
            addPage(imageUri);
        } else {
            runTask(
                    new StringUploadTask(imageUri),
                    path -> addPage(path)
            );
        }
    }

    private void addPage(String path) {
        DocumentImage documentImage = new DocumentImage();
        documentImage.label = path;
        pages.add(documentImage);
        getView().showPage(documentImage, 10 - pages.size());
        getView().showTips(pages.size(), 10);
        getView().setNextEnabled(!pages.isEmpty());
    }

    public void removePage(int position) {
        // This removes by index, so a position outside the list throws IndexOutOfBoundsException
        // before the view is updated.
        pages.remove(position);
        getView().updatePage(position, 10 - pages.size());
        getView().setNextEnabled(!pages.isEmpty());
        getView().showTips(pages.size(), 10);
        if (pages.isEmpty()) {
            // Forgetting the source once the last page is gone makes the next pick show the
            // chooser again.
            source = null;
        }
    }

    public interface PageListView extends FlowView {
        void updatePage(int position, int maxCount);

        void showPage(DocumentImage page, int maxCount);

        void pickImage(PhotoSource source);

        void showPages(List<DocumentImage> pages, int maxCount);

        void finishWithPages(List<DocumentImage> pages, PhotoSource imageSource);

        void showTips(int pagesAdded, int maxCount);

        void setNextEnabled(boolean valid);
    }
}

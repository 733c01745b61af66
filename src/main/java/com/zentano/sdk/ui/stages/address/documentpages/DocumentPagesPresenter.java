/*
 * Holds the list of document pages for the address step, with at most 10 pages, and drives
 * DocumentPagesView. The form starts from the session's addressDocument or a new AddressForm. It
 * survives recreation through saveState and restoreState, and it is written back into the session
 * only when Next is pressed. Each add or remove is followed by calls that report the pages left,
 * refresh the tips and enable Next when any page exists. The source of the last import is kept so
 * that later imports skip the chooser until every page is removed.
 */
package com.zentano.sdk.ui.stages.address.documentpages;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.profile.AddressForm;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.image.StringUploadTask;
import com.zentano.sdk.model.enums.PhotoSource;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;

import java.util.List;

public class DocumentPagesPresenter extends BasePresenter<DocumentPagesPresenter.DocumentPagesView> {


    private final SessionState data;
    private AddressForm document;

    /**
     * Source of the most recently selected path. Null makes the view show the chooser dialog.
     */
    private PhotoSource source;

    DocumentPagesPresenter(SessionState data) {
        this.data = ViewUtils.deepCopy(data);
        AddressForm prevDoc = this.data.addressDocument;
        document = prevDoc == null ? new AddressForm() : prevDoc;
    }

    private void refreshView() {
        List<DocumentImage> pages = document.pages;
        // amountLeft is the cap minus the count, so 4 pages gives 6.
        getView().showPages(pages, 10 - pages.size());
        getView().setNextEnabled(!document.pages.isEmpty());
        getView().showPagesTips(document.pages.size(), 10);
    }

    @Override
    public void saveState(KeyValueStore state) {
        // Saves the form and source so that restoreState can put them back.
        state.put("STATE_DOCUMENT", document);
        state.put("STATE_SOURCE", source);
        super.saveState(state);
    }

    @Override
    public void restoreState(KeyValueStore state) {
        super.restoreState(state);
        // With no saved state, the form from the constructor is kept.
        if (state != null) {
            document = (AddressForm) state.get("STATE_DOCUMENT");
            source = (PhotoSource) state.get("STATE_SOURCE");
        }
        refreshView();

        // An empty document opens an import right away, using the saved source if there is one.
        if (document.pages.isEmpty()) {
            getView().launchImport(source);
        }
    }

    public void relaunchImport() {
        getView().launchImport(source);
    }

    public void onNextClicked() {
        // This is the only place where the edited form goes back into the session data that is
        // submitted.
        data.addressDocument = document;
        getView().submitData(data);
    }


    public void onPathSelected(String path, PhotoSource source) {
        this.source = source;
        // Camera snapshots are added as pages straight from their path. Other sources first run
        // through StringUploadTask, and the String it produces becomes the page label.
        if (source == PhotoSource.SNAPSHOT) {
            addPage(path);
        } else {
            runTask(new StringUploadTask(path), this::addPage);
        }
    }

    private void addPage(String path) {
        DocumentImage image = new DocumentImage();
        image.label = path;
        document.pages.add(image);

        getView().onPageAdded(image, 10 - document.pages.size());
        getView().showPagesTips(document.pages.size(), 10);
        getView().setNextEnabled(!document.pages.isEmpty());
    }

    public void removePage(int position) {
        // position must be a valid index in pages. The view is given the same position so that the
        // adapter removes the matching item.
        document.pages.remove(position);

        getView().onPageRemoved(position, 10 - document.pages.size());
        getView().setNextEnabled(!document.pages.isEmpty());
        getView().showPagesTips(document.pages.size(), 10);

        // After the last page is removed, the source is cleared so that the next add asks for a
        // source again.
        if (document.pages.isEmpty()) {
            source = null;
        }
    }

    /**
     * DocumentPages MVP View
     */
    public interface DocumentPagesView extends StepFragmentView {

        /**
         * shows DocumentPages next button
         *
         * @param enabled true if button should be enabled
         */
        void setNextEnabled(boolean enabled);

        /**
         * shows Document Pages
         *
         * @param pages pages to show
         * @param amountLeft number of pages that can still be added
         */
        void showPages(List<DocumentImage> pages, int amountLeft);

        void onPageAdded(DocumentImage page, int amountLeft);

        void onPageRemoved(int position, int amountLeft);

        void launchImport(PhotoSource source);

        void showPagesTips(int size, int i);
    }
}

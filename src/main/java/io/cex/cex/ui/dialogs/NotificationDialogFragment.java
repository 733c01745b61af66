/*
 * Shows a dialog with no window title, holding a title, a message and up to two buttons. Callers
 * configure it through setters that only store values in fields, chaining setTitle, setMessage and
 * setCancelOnClickListener, then calling setConfirmOnClickListener last because it returns
 * nothing. onCreateView injects session dependencies, strips the window title, inflates the layout
 * and copies the stored texts and listeners onto its views.
 */
package io.cex.cex.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import io.cex.cex.R;
import io.cex.cex.app.App;

import javax.inject.Inject;

public class NotificationDialogFragment extends DialogFragment {
    private int title;
    /**
     * A string resource id. 0 means unset and makes the view fall back to messageText.
     */
    private int message;
    private String messageText;
    /**
     * -1 hides the cancel button. The field stays 0 if setCancelOnClickListener is never called.
     */
    private int cancelTextRes;
    private int confirmTextRes;
    private View.OnClickListener cancelOnClickListener;
    private View.OnClickListener confirmOnClickListener;

    @Inject
    public NotificationDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((App) getActivity().getApplication())
                .getSessionComponent()
                .inject(this);
        // Must run before the inflated view is attached to the dialog window, because a window
        // feature can't be requested once content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_notification_dialog, container, false);
        TextView titleDialog = (TextView) view.findViewById(R.id.titleDialog);
        TextView messageDialog = (TextView) view.findViewById(R.id.messageDialog);
        final Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        final Button okButton = (Button) view.findViewById(R.id.confirmButton);

        // title is a string resource id, so setTitle is expected to have been called before the
        // dialog is shown.
        titleDialog.setText(title);
        // A string resource takes precedence over the plain-text message
        if (message == 0) {
            messageDialog.setText(messageText);
        } else {
            messageDialog.setText(message);
        }
        // -1 hides the cancel button
        if (cancelTextRes == -1) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelTextRes);
        }
        // confirmTextRes is set only by setConfirmOnClickListener, so that method must be called before
        // the dialog is shown.
        okButton.setText(confirmTextRes);

        // Nothing here dismisses the dialog on a click, so closing it is left to the listeners. A
        // null listener leaves the button with no action.
        cancelButton.setOnClickListener(cancelOnClickListener);
        okButton.setOnClickListener(confirmOnClickListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns this so the setters can be chained.
     */
    public NotificationDialogFragment setTitle(int title) {
        this.title = title;
        return this;
    }

    public NotificationDialogFragment setMessage(int message) {
        this.message = message;
        return this;
    }

    /**
     * Used only while setMessage(int) has left message at 0. For example, setMessage("Done") alone
     * shows "Done", but adding setMessage(R.string.x) shows the resource instead.
     */
    public NotificationDialogFragment setMessage(String message) {
        this.messageText = message;
        return this;
    }

    /**
     * Stores both the listener and the button text together. Passing -1 as cancel hides the
     * button.
     */
    public NotificationDialogFragment setCancelOnClickListener(View.OnClickListener cancelOnClickListener, int cancel) {
        this.cancelOnClickListener = cancelOnClickListener;
        this.cancelTextRes = cancel;
        return this;
    }

    public void setConfirmOnClickListener(View.OnClickListener confirmOnClickListener, int ok) {
        this.confirmOnClickListener = confirmOnClickListener;
        this.confirmTextRes = ok;
    }
}

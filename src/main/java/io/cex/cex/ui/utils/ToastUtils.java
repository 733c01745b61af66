/*
 * Builds a long-duration Toast without showing it. The toast's view is the view_toast layout, with
 * its message filled from either a string or a string resource id. Callers must call show()
 * themselves.
 */
package io.cex.cex.ui.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import io.cex.cex.R;

public class ToastUtils {

  public static Toast getStyledToast(Activity activity, String msg) {
    // The container found by id serves as the inflation root. If the activity has no such view,
    // the root is null and inflate returns the inflated layout itself.
    View layout = activity.getLayoutInflater()
        .inflate(R.layout.view_toast, (ViewGroup) activity.findViewById(R.id.llToastContainer));
    TextView tv = (TextView) layout.findViewById(R.id.tvToastMsg);
    tv.setText(msg);
    Toast toast = new Toast(activity.getApplicationContext());
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);

    return toast;
  }

  public static Toast getStyledToast(Activity activity, int resid) {
    View layout = activity.getLayoutInflater()
        .inflate(R.layout.view_toast, (ViewGroup) activity.findViewById(R.id.llToastContainer));
    TextView tv = (TextView) layout.findViewById(R.id.tvToastMsg);
    // Here the int is resolved as a string resource id, not as the text itself.
    tv.setText(resid);
    Toast toast = new Toast(activity.getApplicationContext());
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);

    return toast;
  }
}

/*
 * Abstracts how an activity receives its layout. DEFAULT only sets the layout on the activity and
 * ignores the drawer listener.
 */
package io.cex.cex.ui.debug;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

public interface ViewInstantiator {
    ViewInstantiator DEFAULT = ((layoutId, activity, listener) -> {
        activity.setContentView(layoutId);
    });

    void setContentView(int layoutId, AppCompatActivity activity, DrawerLayout.DrawerListener drawerListener);
}

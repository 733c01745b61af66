/*
 * Static helpers that start an activity from a given Activity and then call
 * overridePendingTransition so the switch uses a chosen enter and exit animation. Unless an Anim
 * pair is passed, the slide-in-top enter and slide-out-bottom exit pair is used.
 */
package io.cex.cex.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.cex.cex.R;

public class NavigationUtils {

  public static void startActivity(Activity activity, Class clazz) {
    // Defaults to ST as the enter animation and SB as the exit animation.
    startActivity(activity, clazz, Anim.ST, Anim.SB);
  }

  public static void startActivity(Activity activity, Class clazz, Anim enter, Anim exit) {
    activity.startActivity(new Intent(activity, clazz));
    // The override comes right after the launch because it applies to the transition just
    // requested.
    activity.overridePendingTransition(enter.res, exit.res);
  }

  public static void startActivity(Activity activity, Intent intent) {
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
  }

  public static void startActivityForResult(Activity activity, Intent intent, int req) {
    activity.startActivityForResult(intent, req);
    activity.overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
  }

  /**
   * Despite its name, this overload starts for a result with request code req, exactly like
   * startActivityForResult above.
   */
  public static void startActivity(Activity activity, Intent intent, int req) {
    activity.startActivityForResult(intent, req);
    activity.overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
  }

  /**
   * Start a top level activity in a task
   */
  public static void startTopActivity(Activity activity, Class clazz) {
    startTopActivity(activity, new Intent(activity, clazz));
  }

  /**
   * Start a top level activity for an intent
   */
  public static void startTopActivity(Activity activity, Intent intent) {
    // The caller is finished before the new activity starts, so it will not stay on the back
    // stack.
    activity.finish();
    // setFlags replaces any flags already set on the intent, so the target starts in a fresh task
    // with earlier activities cleared.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
  }

  public static void startTopActivity(Activity activity, Intent intent, Bundle bundle) {
    // Passes bundle as the start options. Unlike the other top-level variant, it neither finishes
    // the caller, sets task flags nor overrides the transition.
    activity.startActivity(intent, bundle);
  }

  /**
   * Maps short constants to animation resource ids; startActivity reads res directly.
   */
  public enum Anim {
    SR(R.anim.slide_right), SL(R.anim.slide_left), ST(R.anim.abc_slide_in_top), SB(R.anim.abc_slide_out_bottom);

    int res;

    Anim(int res) {
      this.res = res;
    }
  }
}

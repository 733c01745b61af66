// Stand-in for koi's async module (com.mcxiaoke.koi:async, not served by Maven Central): whether a context can
// still show UI.
package com.mcxiaoke.koi.async

import android.app.Activity
import android.content.Context

/** An activity is alive until it is finishing or destroyed; other contexts always are. */
fun Context.isContextAlive(): Boolean =
    if (this is Activity) !isFinishing && !isDestroyed else true

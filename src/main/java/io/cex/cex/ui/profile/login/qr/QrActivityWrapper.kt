/*
 * Requests the camera permission with RxPermissions and, once it is granted, opens QrAuthActivity
 * for a result under the caller's request code. Four overloads cover an activity or a fragment as
 * host, with or without a bundle that goes into both the intent extras and the launch options. A
 * denial with no rationale left to show produces an error notice, while a denial that can still
 * show a rationale passes silently.
 */
package io.cex.cex.ui.profile.login.qr

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.cex.ui.components.notifyError

class QrActivityWrapper {

    /**
     * A call with only a host and a code resolves here rather than to the overload with a default
     * bundle, because Kotlin prefers the candidate that needs no default arguments.
     */
    fun start(context: FragmentActivity, code: Int) {
        val rxPermissions = RxPermissions(context)
        rxPermissions
            .requestEach(Manifest.permission.CAMERA)
            .subscribe {
                // requestEach emits one result for CAMERA. After a denial, a false
                // shouldShowRequestPermissionRationale means the system will no longer prompt, and
                // that is the only denied case that gets reported.
                if (it.granted) {
                    context.startActivityForResult(
                        Intent(context, QrAuthActivity::class.java),
                        code)
                } else if (!it.shouldShowRequestPermissionRationale) {
                    context.notifyError("You have to allow Camera permission")
                }
            }

    }

    fun start(context: FragmentActivity, code: Int, bundle: Bundle = Bundle()){
        val rxPermissions = RxPermissions(context)
        rxPermissions
            .requestEach(Manifest.permission.CAMERA)
            .subscribe {
                if (it.granted) {
                    val intent = Intent(context,   QrAuthActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivityForResult(intent, code, bundle)
                } else if (!it.shouldShowRequestPermissionRationale) {
                    context.notifyError("You have to allow Camera permission")
                }
            }

    }

    fun start(context: Fragment, code: Int, bundle: Bundle = Bundle()){
        val rxPermissions = RxPermissions(context)
        rxPermissions
            .requestEach(Manifest.permission.CAMERA)
            .subscribe {
                if (it.granted) {
                    val intent = Intent(context.context, QrAuthActivity::class.java)
                    intent.putExtras(bundle)
                    // Started through the fragment, so the result comes back to the fragment's
                    // onActivityResult.
                    context.startActivityForResult(intent,  code, bundle)
                } else if (!it.shouldShowRequestPermissionRationale) {
                    // The fragment must still be attached when the result arrives, since
                    // activity is asserted non-null.
                    context.activity!!.notifyError("You have to allow Camera permission")
                }
            }
    }

    fun start(context: Fragment, code: Int) {
        val rxPermissions = RxPermissions(context)
        rxPermissions
            .requestEach(Manifest.permission.CAMERA)
            .subscribe {
                if (it.granted) {
                    context.startActivityForResult(
                        Intent(context.activity, QrAuthActivity::class.java),
                        code)
                } else if (!it.shouldShowRequestPermissionRationale) {
                    context.activity!!.notifyError("You have to allow Camera permission")
                }
            }
    }

}

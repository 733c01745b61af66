/*
 * Describes an app version prompt that Gson reads from snake_case JSON keys. Every field has a
 * default, so a missing key leaves it zero, empty or false.
 */
package io.cex.cex.models

import com.google.gson.annotations.SerializedName

/**
 * Open so that AppVersionRestricted can extend it with a version list.
 */
open class AppVersion(@field:SerializedName("min_app_version")
                      val minVersion: Int = 0,
                      @field:SerializedName("title")
                      val versionTitle: String = "",
                      @field:SerializedName("text")
                      val versionDescription: String = "",
                      @field:SerializedName("skip_button")
                      val skip: Boolean = false,
                      @field:SerializedName("gotoweb_button")
                      val gotoWeb: Boolean = false,
                      @field:SerializedName("gotoweb_link")
                      val gotoWebLink: String = "",
                      @field:SerializedName("update_button")
                      val update: Boolean = false)

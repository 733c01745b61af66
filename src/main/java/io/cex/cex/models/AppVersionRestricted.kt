/*
 * Adds a list of version numbers to an otherwise default AppVersion.
 */
package io.cex.cex.models

import java.util.ArrayList

class AppVersionRestricted(val versions: ArrayList<Int>) : AppVersion()

/*
 * Groups finance operations in vtx alongside a next boolean flag.
 */
package io.cex.cex.models

import java.util.ArrayList

class FinanceReport(var next: Boolean, var vtx: ArrayList<FinanceOperation>)

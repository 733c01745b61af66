/*
 * Dagger subcomponent for the currency convert flow: it injects the convert fragment, the
 * confirmation and currency picker dialogs, and the success activity. All of them share the
 * ConvertScope objects of one component instance.
 */
package io.cex.cex.di.components

import dagger.Subcomponent
import io.cex.cex.di.annotation.ConvertScope
import io.cex.cex.di.modules.ConvertModule
import io.cex.cex.ui.finance.convert.ConvertConfirmationBottomSheetDialog
import io.cex.cex.ui.finance.convert.ConvertFragment
import io.cex.cex.ui.finance.convert.ConvertSuccessActivity
import io.cex.cex.ui.finance.convert.CurrencyBottomSheetDialog

@ConvertScope
@Subcomponent(modules = [ConvertModule::class])
interface ConvertComponent {
    fun inject(fragment: ConvertFragment)
    fun inject(fragment: ConvertConfirmationBottomSheetDialog)
    fun inject(activity: ConvertSuccessActivity)
    fun inject(fragment: CurrencyBottomSheetDialog)
}

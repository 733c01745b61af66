/*
 * Feeds the card-registration pager its four step screens, creating a new fragment for each
 * requested position from the shared step constants. Since it extends FragmentStatePagerAdapter,
 * pages the pager drops are destroyed and only their saved state is kept.
 */
package io.cex.cex.ui.card.manager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import io.cex.cex.ui.card.manager.steps.AddCardFragment
import io.cex.cex.ui.card.manager.steps.ConfirmOwnershipFragment
import io.cex.cex.ui.card.manager.steps.UploadSelfieFragment
import io.cex.cex.ui.card.manager.steps.VerificationChargeFragment

class Adapter(val manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    override fun getCount() = 4
    /**
     * Positions 0 to 3 map to ADD_CARD through VERIFICATION_CHARGE. Any other position, such as
     * SUCCESS (4), throws, so getCount must stay equal to the number of branches.
     */
    override fun getItem(position: Int): Fragment {
        return when {
            position == ADD_CARD -> AddCardFragment()
            position == UPLOAD_PHOTO -> UploadSelfieFragment()
            position == CVV_CONFIRMATION -> ConfirmOwnershipFragment()
            position == VERIFICATION_CHARGE -> VerificationChargeFragment()
            else -> throw IllegalStateException("Wrong position")
        }
    }
}

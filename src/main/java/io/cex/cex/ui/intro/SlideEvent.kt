/*
 * Events that slides send to OnboardingActivity: leave onboarding or go to the next page.
 */
package io.cex.cex.ui.intro

enum class SlideEvent {
    GO_TO_MAIN,
    NEXT
}

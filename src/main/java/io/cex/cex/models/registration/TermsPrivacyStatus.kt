/*
 * Terms or privacy state; UserConfig treats every non-ACCEPTED value as outstanding.
 */
package io.cex.cex.models.registration

enum class TermsPrivacyStatus {
    ACCEPTED, UK, US, GI
}

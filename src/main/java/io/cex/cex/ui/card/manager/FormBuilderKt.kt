/*
 * Holds top-level lookup data for FormBuilder. mapper ties field keys to the string resource ids
 * that FormBuilder uses as labels and to choose layouts and input rules. extraFieldsUS is a
 * preset, ordered set of US billing fields.
 */
@file:JvmName("FormBuilderKt")

package io.cex.cex.ui.card.manager

import io.cex.cex.R

/**
 * Keys absent here resolve to -1 in FormBuilder and are shown with their raw key as the label.
 */
val mapper = hashMapOf(
    "billingState" to R.string.us_state,
    "billingCounty" to R.string.us_county,
    "billingCountry" to R.string.us_country,
    "billingCity" to R.string.city,
    "billingStreet" to R.string.street,
    "billingZipCode" to R.string.zip,
    "billingSsn" to R.string.ssn,
    "userResidentialCountry" to R.string.ru_country,
    "userResidentialCity" to R.string.city,
    "userResidentialStreet" to R.string.street,
    "userResidentialAptSuite" to R.string.suite,
    "userResidentialPostcode" to R.string.postcode,
    "userMiddleName" to R.string.middle_name,
    "userDateOfBirth" to R.string.date_birth,
    "userRuPassport" to R.string.passport_number,
    "userRuPassportIssueDate" to R.string.passport_issue_date,
    "userRuPassportIssuedBy" to R.string.passport_issued_by,
    "userRuPhone" to R.string.phone,
    "userLastName" to R.string.surname,
    "userResidentialStreet" to R.string.street,
    "userResidentialPostcodeUK" to R.string.postcode_uk,
    "userDateOfBirth" to R.string.date_birth,
    "tos" to R.string.us_tos_tag
)

/**
 * This is a LinkedHashMap, so FormBuilder adds rows in this order. All values start empty, and the
 * trailing tos entry becomes the hidden terms row.
 */
val extraFieldsUS = linkedMapOf(
    "billingSsn" to "",
    "billingCountry" to "",
    "billingState" to "",
    "billingCounty" to "",
    "billingCity" to "",
    "billingZipCode" to "",
    "billingStreet" to "",
    "tos" to ""
)

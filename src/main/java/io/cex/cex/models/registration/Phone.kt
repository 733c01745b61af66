/*
 * Phone number split into a country code and a number.
 */
package io.cex.cex.models.registration

class Phone(code: String, val number: String) {
    /**
     * Strips one leading "+", so "+44" is stored as "44".
     */
    var code = code.removePrefix("+")
}

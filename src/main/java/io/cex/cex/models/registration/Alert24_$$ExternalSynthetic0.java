/*
 * Public class with no fields or methods; only its type exists.
 */
package io.cex.cex.models.registration;

public class Alert24_$$ExternalSynthetic0 {
}

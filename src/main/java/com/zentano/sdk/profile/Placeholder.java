/*
 * Empty serializable type with no fields; SessionState holds one as corporate.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class Placeholder implements Serializable {
}

/*
 * Plain, non-serializable pair of valid and skip flags, both starting false.
 */
package com.zentano.sdk.profile;

public class SwitchState {
    public boolean valid;
    public boolean skip;
}

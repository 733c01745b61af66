// Stand-in for redmadrobot input-mask (not served by Maven Central): how a mask's fit to the input is scored.
package com.redmadrobot.inputmask.helper;

public enum AffinityCalculationStrategy {
    /** Length of the prefix the formatted text shares with the whole input. */
    WHOLE_STRING
}

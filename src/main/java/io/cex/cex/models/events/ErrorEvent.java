/*
 * Carries an error outcome as a plain object with public mutable fields. It is built through three
 * static factories, or through a public constructor that sets only the numeric reason.
 */
package io.cex.cex.models.events;

public class ErrorEvent {

    public static final int SYSTEM_ERROR = -101;

    public String reasonMessage;
    public boolean autoClose;
    public int reason;
    public boolean noError;


    /**
     * Sets reason and autoClose; reasonMessage stays null and noError stays false.
     */
    public static ErrorEvent createAutoCloseErrorEvent(final int reason){
        return new ErrorEvent(reason, true);
    }

    /**
     * Leaves reason at 0, so readers must check reasonMessage instead.
     */
    public static ErrorEvent createAutoCloseErrorEvent(final String reasonMsg){
        return new ErrorEvent(reasonMsg, true);
    }

    public static ErrorEvent createNoErrorEvent(){
        return new ErrorEvent(true);
    }



    private ErrorEvent(boolean noError){
        this.noError = noError;
    }

    private ErrorEvent(final int reason, boolean autoClose){
        this(reason);
        this.autoClose = autoClose;
    }

    private ErrorEvent(final String reasonMessage, boolean autoClose){
        this.reasonMessage = reasonMessage;
        this.autoClose = autoClose;
    }

    public ErrorEvent(int reason) {
        this.reason = reason;
    }

}

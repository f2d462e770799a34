/*
 * Exception carrying a message and an optional Bundle of extras, with static helpers that hand it
 * to the shared ExceptionReporter instance.
 */
package com.transsion.ga;

import android.os.Bundle;

import lib.common.utils.ExceptionReporter;

public class GaException extends Exception {
    public String message;
    public Bundle extras;

    public GaException(String message, Bundle extras) {
        super(message, null);
        this.message = message;
        this.extras = extras;
    }

    /**
     * Errors built from a cause carry no extras, so getExtras returns null for them.
     */
    public GaException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        this.extras = null;
    }


    public static void report(GaException exception) {
        ExceptionReporter.getInstance().report(exception);
    }

    /**
     * Wraps the message and cause, then reports them in one call.
     */
    public static void reportError(String message, Throwable cause) {
        report(new GaException(message, cause));
    }

    public String getErrorMessage() {
        return this.message;
    }

    public Bundle getExtras() {
        return this.extras;
    }
}

/*
 * Unchecked counterpart of PException, extending Error, so it needs no throws clause.
 */
package cz.ralronex.tools;

import cz.PThrowable;

public class PExceptionRuntime extends Error implements PThrowable {

    public PExceptionRuntime() {
    }

    public PExceptionRuntime(String s) {
        super(s);
    }

    public PExceptionRuntime(String s, Throwable throwable) {
        super(s, throwable);
    }

    /**
     * A null or empty message becomes "Exception: " followed by the class name.
     */
    public String getMessage() {
        final String message;
        if((message = super.getMessage()) == null || message.length() == 0) {
            return "Exception: " + getClass().getName();
        } else {
            return  message;
        }
    }


}

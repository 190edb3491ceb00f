package com.ibm.wsgw;

import java.util.Arrays;

/**
 * Checked exception of the WebServices Gateway. Its message names the message key and its arguments.
 */
public class WSGWException extends Exception {

    /**
     * @param type The trace type under which the error was raised (e.g. 4L).
     * @param key The message key (e.g. WSGW0006E_key).
     * @param args The arguments of the message.
     * @param cause The exception that caused this one, or null.
     */
    public WSGWException(long type, String key, Object[] args, Throwable cause) {
        super(key + " " + Arrays.toString(args), cause);
    }
}

package com.dorratra.apm.dbtools.upgradeschema;

/**
 * Checked exception carrying only a detail message.
 */
public class ReleaseNotFoundException extends Exception {

    /**
     * Constructs an instance of <code>ReleaseNotFoundException</code> with the specified detail message.
     * @param msg the detail message.
     */
    public ReleaseNotFoundException(String msg) {
        super(msg);
    }
}

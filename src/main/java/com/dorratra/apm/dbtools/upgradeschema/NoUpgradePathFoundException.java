package com.dorratra.apm.dbtools.upgradeschema;

/**
 * Checked exception carrying only a detail message.
 */
public class NoUpgradePathFoundException extends Exception {

    /**
     * Constructs an instance of <code>NoUpgradePathFoundException</code>
     * with the specified detail message.
     * @param msg the detail message.
     */
    public NoUpgradePathFoundException(String msg) {
        super(msg);
    }
}

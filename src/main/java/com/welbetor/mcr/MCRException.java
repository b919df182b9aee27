package com.welbetor.mcr;

/**
 * Contains error messages from native code
 */
public class MCRException extends Exception {

    /**
     * The message is either native error text or a fixed string starting with ERROR.
     */
    public MCRException(String s) {
        super(s);
    }
}

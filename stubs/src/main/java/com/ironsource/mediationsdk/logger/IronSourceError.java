package com.ironsource.mediationsdk.logger;

/** Stand-in for the ironSource SDK (not the real SDK): an error with a code and a message. */
public class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The code. */
    public int a() {
        return code;
    }

    /** The message. */
    public String b() {
        return message;
    }
}

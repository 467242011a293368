// Stand-in for the Zmaticoo (Maticoo) ads SDK (not served): only the members the tree calls.
package com.maticoo.sdk.ad.utils.error;

public class Error {
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Error noFill() { return new Error(NO_FILL, "No fill"); }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}

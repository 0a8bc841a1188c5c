/* Stand-in for the request library's connection error (not served by any registry). */
package com.a.a.a;

public class a extends Exception {
    private final int statusCode;

    public a(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public a(Throwable cause) {
        super(cause);
        this.statusCode = -1;
    }

    /** HTTP status of the failed call, -1 when no answer came. */
    public int a() {
        return statusCode;
    }
}

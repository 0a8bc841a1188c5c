/* Stand-in for the request library's data (parse) error (not served by any registry). */
package com.a.a.a;

public class c extends Exception {
    public c(Throwable cause) {
        super(cause);
    }
}

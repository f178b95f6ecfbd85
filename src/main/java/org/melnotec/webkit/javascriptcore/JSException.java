/*
 * A runtime exception that carries an optional f, built either from a context and message or from
 * a JSValue. toString delegates to that f and falls back to "Unknown Error" when it is missing or
 * its toString throws.
 */
package org.melnotec.webkit.javascriptcore;

public class JSException extends RuntimeException {
    private f a = null;

    public f a() {
        return this.a;
    }

    public JSException(JSContext context, String message) {
        super(message);
        // If building f throws, a stays null.
        try {
            this.a = new f(context, message);
        } catch (JSException unused) {
            this.a = null;
        }
    }

    public JSException(JSValue value) {
        // The value is wrapped twice, and the message comes from the first wrapper.
        super(new f(value).a());
        this.a = new f(value);
    }

    @Override
    public String toString() {
        String str = "Unknown Error";
        if (this.a != null) {
            try {
                str = this.a.toString();
            } catch (JSException unused) {
            }
        }
        return str;
    }
}

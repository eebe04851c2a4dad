/*
 * An unchecked exception that carries an int callbackName code together with its cause.
 */
package P1;

public final class f_2 extends RuntimeException {
    public final int f;
    public final Throwable g;

    public f_2(int callbackName, Throwable cause) {
        super(cause);
        A.j_2.p(callbackName, "callbackName");
        this.f = callbackName;
        this.g = cause;
    }

    @Override
    public final Throwable getCause() {
        // Returns the stored field g, which the constructor sets to the same cause it gives to
        // super.
        return this.g;
    }
}

/*
 * Holds an exception together with the object that threw it; both are set once in the constructor
 * and then only read.
 */
package pattern.loop;

public class ThreadException {

    private Exception ex;
    private Object thrower;

    public ThreadException(Exception ex, Object thrower) {
        this.ex = ex;
        this.thrower = thrower;
    }

    public Exception getEx() {
        return ex;
    }

    public Object getThrower() {
        return thrower;
    }
}

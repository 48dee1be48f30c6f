// Part of the shop server stand-in (stubs/server): thrown by a route to answer with a failure envelope
// (nonzero status and the message the app shows).
package shopserver;

public class Fail extends RuntimeException {

    public static final int ERROR = 1;
    public static final int NOT_LOGIN = 2;

    final int status;

    public Fail(String message) {
        this(ERROR, message);
    }

    public Fail(int status, String message) {
        super(message);
        this.status = status;
    }
}

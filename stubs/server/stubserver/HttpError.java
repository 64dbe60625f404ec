// Stand-in for the app's backend server (test code): a handler's way to answer with an error status.
package stubserver;

/** Thrown by a handler; the server answers {@code status} with {"success":false,"info":message}. */
public class HttpError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public final int status;

    public HttpError(int status, String info) {
        super(info);
        this.status = status;
    }
}

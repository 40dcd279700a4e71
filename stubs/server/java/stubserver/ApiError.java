// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

/** Thrown by an endpoint to answer with an error envelope {errcode, errmsg}. */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}

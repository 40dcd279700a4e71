// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

/**
 * One path handler. It returns a JsonObject (sent as JSON; errcode 0 is added when absent),
 * a String (sent as text/html), or a byte[] (sent as image/png).
 */
public interface Endpoint {
    Object handle(Req req) throws Exception;
}

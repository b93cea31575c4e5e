package util;

/**
 * Receives the end of one HttpRequest on the main thread: code 0 with the reply body, or an error
 * code (10 request not sent, 11 reply status not OK, 12 no connection, 13 server error) with "".
 */
public interface RequestCallback {
    /**
     * Called once per send on the main thread. The body is "" unless the code is 0.
     */
    void onRequestResult(int code, String body);
}

/*
 * Exception that keeps a response code and passes l57 a message built by x50.j from that code, the
 * jy6 source and the constants 2004 and 1.
 */
package unnamed;

public final class ResponseException extends l57 {
    public final int responseCode;

    public ResponseException(int responseCode, jy6 source) {
        super(x50.j(responseCode, "Response code: ", new StringBuilder(String.valueOf(responseCode).length() + 15)), source, 2004, 1);
        this.responseCode = responseCode;
    }
}

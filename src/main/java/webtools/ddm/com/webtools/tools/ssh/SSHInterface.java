package webtools.ddm.com.webtools.tools.ssh;

/**
 * SSHTool reports the outcome of opening or closing a session through result, as a Status.
 */
public interface SSHInterface {

    void result(Status status);

    enum Status {
         CONNECTED, DISCONNECTED, NOT_CONNECTED, NOT_DISCONNECTED, ERROR_IO, ERROR_INIT
    }
}

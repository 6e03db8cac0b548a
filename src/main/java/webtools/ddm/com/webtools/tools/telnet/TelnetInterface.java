/*
 * Callback contract reporting connection outcomes and forwarding telnet option negotiation
 * requests.
 */
package webtools.ddm.com.webtools.tools.telnet;

public interface TelnetInterface {

    enum Status {
        CONNECTED, DISCONNECTED, NOT_CONNECTED, NOT_DISCONNECTED, ERROR_IO, ERROR_INIT
    }

    void result(Status status);

    void negotiation(int command, int option);

}

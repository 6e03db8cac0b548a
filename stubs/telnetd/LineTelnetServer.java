/*
 * Stand-in for a Telnet server (what Debian's telnetd does for the Telnet tool), since no served Java
 * package gives one simply. A small working line server on 127.0.0.1 only: to each client it offers
 * IAC WILL ECHO, WILL SGA and DO TTYPE, answers the client's replies (asks for the terminal type with
 * SB TTYPE SEND, refuses other options), prints a greeting, echoes what is typed and answers each
 * line with "you said: <line>"; Ctrl+C drops the line ("^C"); "quit" says "bye" and closes. Bounded: 8 clients at once, lines of
 * 1024 bytes, 120 s idle timeout per client. What the clients answered is kept in events.
 * Start by hand: java -cp target/classes telnetd.LineTelnetServer [port]   (default 2323)
 */
package telnetd;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LineTelnetServer implements Closeable {
    static final int IAC = 255, DONT = 254, DO = 253, WONT = 252, WILL = 251, SB = 250, SE = 240;
    static final int ECHO = 1, SGA = 3, TTYPE = 24;
    public static final String GREETING = "Welcome to the line Telnet server";

    public final ServerSocket server;
    /** What clients sent: "DO 1", "WILL 24", "TTYPE VT100", "LINE hello", ... */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final ExecutorService clients = Executors.newFixedThreadPool(8);

    public LineTelnetServer(int port) throws IOException {
        server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        clients.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "telnetd-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        clients.shutdownNow();
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            socket.setSoTimeout(120000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            out.write(new byte[]{(byte) IAC, (byte) WILL, ECHO, (byte) IAC, (byte) WILL, SGA, (byte) IAC, (byte) DO, TTYPE});
            out.write((GREETING + "\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            boolean echo = false;
            boolean sgaAsked = false;
            StringBuilder line = new StringBuilder();
            int previous = 0;
            int b;
            while ((b = in.read()) != -1) {
                if (b == IAC) {
                    int cmd = in.read();
                    if (cmd == IAC) {
                        b = 255; // a literal 255 data byte
                    } else {
                        if (cmd == SB) {
                            readSubnegotiation(in);
                        } else if (cmd >= WILL && cmd <= DONT) {
                            int opt = in.read();
                            String verb = cmd == WILL ? "WILL" : cmd == WONT ? "WONT" : cmd == DO ? "DO" : "DONT";
                            events.add(verb + " " + opt);
                            if (cmd == WILL && opt == TTYPE) {
                                out.write(new byte[]{(byte) IAC, (byte) SB, TTYPE, 1, (byte) IAC, (byte) SE});
                            } else if (cmd == WILL && opt == SGA && !sgaAsked) {
                                sgaAsked = true;
                                out.write(new byte[]{(byte) IAC, (byte) DO, SGA});
                            } else if (cmd == WILL && opt != SGA && opt != TTYPE) {
                                out.write(new byte[]{(byte) IAC, (byte) DONT, (byte) opt});
                            } else if (cmd == DO && opt == ECHO) {
                                echo = true;
                            } else if (cmd == DO && opt != SGA) {
                                out.write(new byte[]{(byte) IAC, (byte) WONT, (byte) opt});
                            } else if (cmd == DONT && opt == ECHO) {
                                echo = false;
                            }
                            out.flush();
                        }
                        continue;
                    }
                }
                if (b == '\n' && previous == '\r' || b == 0) {
                    previous = b;
                    continue;
                }
                previous = b;
                if (b == '\r' || b == '\n') {
                    String text = line.toString();
                    line.setLength(0);
                    events.add("LINE " + text);
                    StringBuilder answer = new StringBuilder(echo ? "\r\n" : "");
                    if (text.trim().equals("quit")) {
                        out.write(answer.append("bye\r\n").toString().getBytes(StandardCharsets.UTF_8));
                        out.flush();
                        return;
                    }
                    out.write(answer.append("you said: ").append(text).append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } else if (b == 3) {
                    line.setLength(0);
                    out.write("^C\r\n".getBytes(StandardCharsets.US_ASCII));
                } else if (b == 127 || b == 8) {
                    if (line.length() > 0) {
                        line.setLength(line.length() - 1);
                        if (echo) out.write(new byte[]{8, ' ', 8});
                    }
                } else if (line.length() < 1024) {
                    line.append((char) b);
                    if (echo) out.write(b);
                }
                if (in.available() == 0) out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    /** Reads up to IAC SE; a terminal type reply (TTYPE IS name) is recorded as "TTYPE name". */
    private void readSubnegotiation(InputStream in) throws IOException {
        StringBuilder data = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && data.length() < 256) {
            if (b == IAC) {
                int next = in.read();
                if (next == SE || next == -1) break;
                b = next;
            }
            data.append((char) b);
        }
        if (data.length() >= 2 && data.charAt(0) == TTYPE && data.charAt(1) == 0) {
            events.add("TTYPE " + data.substring(2));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2323;
        LineTelnetServer server = new LineTelnetServer(port);
        System.out.println("Telnet server on 127.0.0.1:" + server.getPort() + " (Ctrl+C stops it)");
        Thread.currentThread().join();
    }
}

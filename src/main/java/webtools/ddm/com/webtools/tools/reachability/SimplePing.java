/*
 * Checks whether a host is reachable in several independent ways: a system ping binary, a TCP
 * connect and an echo-client connect to port 80, a UDP datagram sent to port 80, and an HTTP GET.
 * The socket and ping probes resolve the stored address with Utils.hostToIp, while the HTTP probe
 * uses it as a URL. Each probe catches its exceptions and reports failure as false or 0, and no
 * probe depends on another, so they can run in any order.
 */
package webtools.ddm.com.webtools.tools.reachability;

import android.text.TextUtils;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.net.echo.EchoTCPClient;

import webtools.ddm.com.webtools.utils.Utils;

public class SimplePing {
    private static final String PING4 = "ping";
    private static final String PING6 = "ping6";

    /**
     * Milliseconds, used for connect and read timeouts; the ping probe turns it into whole
     * seconds, 5000 / 1000 = 5.
     */
    public static final int TIMEOUT = 5000;

    private final String address;
    private final int PORT = 80;

    public SimplePing(String address) {
        this.address = address;
    }

    /**
     * Returns the first existing file found in getPaths order; if none exists it returns the bare
     * name, leaving lookup to process start.
     */
    private String findBin(String bin) {
        for (String path : getPaths()) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path, bin);
                if (file.exists()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return bin;
    }

    private String findPing(String address) {
        // In isPingOk this runs on the resolved IP, so a hostname that resolves to IPv6 still gets
        // ping6.
        if (Utils.IPV6_REGEX.matcher(address).matches()) {
            return PING6;
        }
        return PING4;
    }

    /**
     * Follows redirects, including http to https, and returns the final response, or null on any
     * exception such as a malformed URL or a network failure; the caller must close it.
     */
    public static Response getHTTPResponse(String url) {
        try {
            OkHttpClient.Builder fetch = new OkHttpClient().newBuilder();
            fetch.followRedirects(true);
            fetch.followSslRedirects(true);
            return fetch.build().newCall(new Request.Builder().url(url).build()).execute();
        } catch (Exception ignore) {
        }
        return null;
    }

    private static List<String> getPaths() {
        List<String> basePaths = new ArrayList<>();
        basePaths.add("/bin/");
        basePaths.add("/xbin/");
        basePaths.add("/sbin/");
        basePaths.add("/system/bin/");
        basePaths.add("/system/xbin/");
        basePaths.add("/system/sbin/");
        basePaths.add("/vendor/bin");
        basePaths.add("/vendor/xbin");
        basePaths.add("/vendor/sbin");
        basePaths.add("/data/local/bin/");
        basePaths.add("/data/local/xbin/");
        basePaths.add("/data/local/sbin/");
        basePaths.add("/system/sd/bin/");
        basePaths.add("/system/sd/xbin/");
        basePaths.add("/system/sd/sbin/");
        basePaths.add("/data/local/");
        basePaths.add("/system/bin/failsafe/");
        // PATH entries are appended only if the directory exists and the exact string isn't
        // already listed.
        List<String> paths = new ArrayList<>(basePaths);
        for (String pathStr : System.getenv("PATH").split(":")) {
            File pathFile = new File(pathStr);
            if (pathFile.exists() && !paths.contains(pathStr)) {
                paths.add(pathStr);
            }
        }
        return paths;
    }

    public boolean isEchoTcpOk() {
        String address = Utils.hostToIp(this.address);
        EchoTCPClient client = new EchoTCPClient();
        client.setDefaultPort(PORT);
        client.setConnectTimeout(TIMEOUT);
        client.setDefaultTimeout(TIMEOUT);
        try {
            client.connect(address);
            // Success means only that the connection opened; no data is echoed or checked.
            if (client.isConnected()) {
                client.disconnect();
                return true;
            }
            client.disconnect();
        } catch (Exception ignore) {
        }
        return false;
    }

    public int isHttpOk() {
        String address = this.address;
        if (!Utils.hasProtocolPrefix(address)) {
            address = "http://" + address;
        }
        Response response = getHTTPResponse(address);
        if (response != null) {
            int code = response.code();
            response.close();
            return code;
        }
        // 0 marks no response at all, which no HTTP status code uses.
        return 0;
    }

    public boolean isPingOk() {
        // Starts at -1 so that a failed start or an interrupted wait reports false.
        int exit = -1;
        try {
            String address = Utils.hostToIp(this.address);
            String pingFile = findBin(findPing(address));
            List<String> comm = new ArrayList<>();
            comm.add(pingFile);
            comm.add("-c 1");
            // One echo request with a deadline of 5 seconds; exit status 0 means a reply came
            // back.
            comm.add("-w " + TIMEOUT / 1000);
            comm.add(address);
            ProcessBuilder proc = new ProcessBuilder(comm);
            // Merges stderr into stdout, so the process has only one output stream.
            proc.redirectErrorStream(true);
            Process process = proc.start();
            try {
                exit = process.waitFor();
                process.destroy();
            } catch (InterruptedException ignore) {
            }
        } catch (Exception ignore) {
        }
        return exit == 0;
    }

    public boolean isTcpOk() {
        try {
            String address = Utils.hostToIp(this.address);
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address, PORT), TIMEOUT);
            socket.setKeepAlive(true);
            // Set after the connect, so it applies only to reads. The connect itself is given its
            // own timeout.
            socket.setSoTimeout(TIMEOUT);
            // A failed connect throws into the catch, so reaching here normally yields true.
            boolean result = socket.isConnected();
            socket.close();
            return result;
        } catch (Exception ignore) {
        }
        return false;
    }

    public boolean isUdpOk() {
        try {
            String address = Utils.hostToIp(this.address);
            DatagramSocket socket = new DatagramSocket();
            byte[] buf = Long.toString(System.currentTimeMillis()).getBytes();
            DatagramPacket packet = new DatagramPacket(buf, buf.length, new InetSocketAddress(address, PORT));
            try {
                socket.send(packet);
            } finally {
                socket.close();
            }
            // UDP has no handshake, so true only means the datagram, the current time in
            // milliseconds as decimal text, was sent without an exception.
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }

}

package unnamed;

/**
 * The remote check types of the GLOBAL reachability mode, in the order HostCheckTask parses
 * their results; the API path of each is "check-" plus the lowercased name.
 */
public enum CheckNode {
    PING, HTTP, TCP, DNS, UDP
}

package unnamed;

import java.net.InetAddress;

/** Resolves a server's host name to the address the native players connect to. */
public class DomainResolver {

    private DomainResolver() {
    }

    /** The host's first address; the host itself when it cannot be resolved. */
    public static String resolve(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return host;
        }
    }
}

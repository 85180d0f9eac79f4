package pattern.rmiProject;

import java.io.Serializable;
import java.util.Locale;

/**
 * Class representing a way to reach a specific client. On the server side, this
 * is basically the client identification.
 */
public class RmiEndpoint implements Serializable {

    private String serverName;
    private int rmiPort;

    public RmiEndpoint(String serverName, int rmiPort) {
        this.serverName = serverName;
        this.rmiPort = rmiPort;
    }

    @Override
    public int hashCode() {
        // lower case to stay consistent with the case-insensitive equals
        String s = (serverName == null ? null : serverName.toLowerCase(Locale.ROOT)) + rmiPort;
        // Example: ("Srv", 1099) hashes the string "srv1099".
        return s.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof RmiEndpoint) {
            RmiEndpoint other = (RmiEndpoint) obj;
            // Host compared ignoring case, port exactly. A null serverName on this side throws
            // NullPointerException.
            result = serverName.equalsIgnoreCase(other.getServerName()) && rmiPort == other.getRmiPort();
        }

        return result;
    }

    public String getServerName() {
        return serverName;
    }

    public int getRmiPort() {
        return rmiPort;
    }

    @Override
    public String toString() {
        return serverName + ":" + rmiPort;
    }
}

package bridaVia.rmi;

import java.io.Serializable;
import java.util.HashSet;

import pattern.rmiProject.RmiEndpoint;

public class HMRmiEndpoint extends RmiEndpoint implements Serializable {
    private HashSet<String> serverSerialForward;

    /**
     * The set is kept by reference, not copied, so later changes by the caller affect the answers.
     */
    public HMRmiEndpoint(String hostName, int port, HashSet<String> serverSerialForward) {
        super(hostName, port);
        this.serverSerialForward = serverSerialForward;
    }

    /* Avvisa se vuole ricevere le comunicazioni inoltrate dalla seriale del server con il nome di configurazione indicato
     */
    public boolean wantsSerialPortForwarded(String serverSerialConfName) {
        // Names match ignoring case, so HashSet.contains cannot be used here. An empty set answers
        // false for every name.
        boolean ris = false;
        for (String _serialFW : serverSerialForward) {
            if (_serialFW.equalsIgnoreCase(serverSerialConfName)) {
                ris = true;
                break;
            }
        }
        return ris;
    }
}

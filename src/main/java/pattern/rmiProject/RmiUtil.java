/*
 * Static RMI setup helpers: starting a registry on a port with the hostname property set, binding
 * a remote object by URL name, looking one up, and checking socket-connect permission under the
 * installed security manager. Failures are printed to standard error and rethrown unchanged.
 */
package pattern.rmiProject;

import java.net.MalformedURLException;
import java.net.SocketPermission;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.security.AccessControlException;
import java.util.logging.Logger;

public class RmiUtil {
    
    private static Logger l = Logger.getLogger(RmiUtil.class.getName()); 
    
    
    public static void startRegistry(int rmiPort, String serverName) throws RemoteException {
        // java.rmi.server.hostname is JVM-wide and read by RMI when objects are exported, so it
        // must be set before exporting.
        System.setProperty("java.rmi.server.hostname", serverName);
        
        l.fine("java.rmi.server.hostname=" + System.getProperty("java.rmi.server.hostname")+ "\r\n. This property is ignored in ARM Linux, you must change localhost address in /etc/hosts");

        try {
            // Creates the registry in this JVM; the returned Registry is not kept, and
            // RemoteException is thrown if it cannot be created, for example when the port is
            // taken.
            LocateRegistry.createRegistry(rmiPort);
        } catch (RemoteException e) {
            System.err.println("Unable to create RMI Registry");
            throw e;
        }

    }

    public static void bind(String serverName, int RMIport, Remote serverInterface, String rmiObjName) throws Exception {
        // Installs a new RMISecurityManager as the JVM-wide manager on every call, so permission
        // checks such as checkPermission below apply from then on.
        System.setSecurityManager(new RMISecurityManager());
        try {
            // rebind replaces any object already bound under the name, e.g. "//host:1099/obj".
            Naming.rebind("//" + serverName + ":" + RMIport + "/" + rmiObjName, serverInterface);
        } catch (RemoteException e) {
            System.err.println("Unable to bind object due to RemoteException");
            throw e;
        } catch (MalformedURLException e) {
            System.err.println("Unable to bind object due to MalformedURLException");
            throw e;
        }
        
    }
    
    public static Remote lookupServerInterface(String RMIServer, int rmiPort, String rmiName) throws Exception {
        l.fine("Retrieving server object from RMI server");
        Remote serverInterface = null;
        try {
            serverInterface = Naming.lookup("rmi://" + RMIServer+ ":" + rmiPort + "/" +  rmiName);
            
        } catch (AccessControlException e) {
            System.err.println("No permission to work with RMIServer");
            throw e;
        } catch (MalformedURLException e) {
            System.err.println("URL not correct");
            throw e;
        }  catch (ConnectException e) {
            System.err.println("Connect exception, is the server running?");
            throw e;
        } 

        return serverInterface;
    }
    
    
    /**
     * With no security manager, nothing is checked; otherwise a SecurityException is thrown when
     * connecting to rmiHost is not permitted.
     */
    public static void checkPermission(String rmiHost) {
        //throws security exception, which you must expect
        l.fine("Checking permission over server");
        SecurityManager security = System.getSecurityManager();
        if (security != null) {            
            security.checkPermission(new SocketPermission(rmiHost, "Connect"));    
        } else {
            l.fine("No security manager found");
        }
    }
    

}

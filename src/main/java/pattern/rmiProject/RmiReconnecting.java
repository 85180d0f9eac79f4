package pattern.rmiProject;

import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.logging.Logger;

/**
 * Client proxy: looks up the remote object on first use, forwards calls by the caller's method
 * name, and reconnects after connection failures.
 */
public class RmiReconnecting {
    
    private static Logger l = Logger.getLogger(RmiReconnecting.class.getName()); 
    
    private String rmIServer;
    private int rmiPort;
    private String objName;
    private Remote srv;

    private int retryMaxCount;
    
    /// used to get the method name
    private String mainClassName;

    public RmiReconnecting(String mainClassName, String rmIServer, int rmiPort, String objName, int retryMaxCount) {
        this.mainClassName=mainClassName;
        this.rmIServer = rmIServer;
        this.rmiPort = rmiPort;
        this.objName = objName;
        this.retryMaxCount=retryMaxCount;
    }

    /**
     * synchronized so concurrent callers perform a single lookup. It returns srv only once srv is
     * set, or an exception escapes.
     */
    private synchronized Remote connectServer() throws Exception {
        int i=0;

        while (srv == null) {
            i++;
            //note: you cannot check remote permission in the url, it just may not be resolved, so, at least do this
           
            RmiUtil.checkPermission(rmIServer);
            String serverInfo = rmIServer + ":" + rmiPort + "/" + objName;

            try {
                srv = RmiUtil.lookupServerInterface(rmIServer, rmiPort, objName);
                
            } catch (Exception ex) {
                
                //only reconnect if it meets expectations. for any other error, just  throw it to the caller
                if ( (ex instanceof RemoteException) || (ex instanceof NotBoundException) || (ex instanceof ConnectException))  {
                    
                    // retryMaxCount 0 retries forever. Example: with 3, failures 1 and 2 wait 3 s
                    // each and failure 3 is thrown.
                    if (i<retryMaxCount || retryMaxCount==0) {                 
                        l.severe("Exception RMI registry connection to " + serverInfo+ ". Will retry soon");                    
                        Thread.sleep(3000);  //wait before retrying to connect
                    }
                    else {
                        l.severe("Exception RMI registry connection to " + serverInfo+ ". Will NOT retry this call again");                    
                        //reached the maximum retry count
                        throw ex;
                        
                    }
                } else {
                    l.severe("Exception RMI registry connection to " + serverInfo+ ". Will NOT retry this call again");
                    throw ex;
                }
            }

        }
        return srv;
    }

    protected <T> T get(T t,Object... params) throws Exception {

       connectServer();
        
        
        T result = null;
        boolean success = false;

        while (!success) {

            try {

                // The method run on srv is named after the calling frame of mainClassName, so
                // subclass methods must share the remote method's name and pass matching argument
                // classes. srv is read through connectServer, which never hands out null, as
                // another caller may have cleared it to reconnect.
                result = LowLevelMethod.get(mainClassName,t, params, connectServer());
                success = true;

            } catch (Exception ex) {
                
                
                // LowLevelMethod wraps InvocationTargetException, hence the cause checks. Only a
                // RemoteException of the call leads to reconnecting and calling again; an
                // exception thrown by the remote method itself reaches the caller. This loop has
                // no count; retryMaxCount bounds only each reconnect.
                if ((ex instanceof java.rmi.ConnectException) || (ex.getCause() instanceof java.rmi.ConnectException) || (ex instanceof java.lang.reflect.InvocationTargetException && ex.getCause() instanceof RemoteException) || (ex.getCause() instanceof java.lang.reflect.InvocationTargetException && ex.getCause().getCause() instanceof RemoteException)) {
                    
                    //  now server=null will try to reconnect ..
                    srv = null;

                    // Reconnect first, then wait 3 s before the call is repeated.
                    connectServer();  // here, the client must reconnect
                    l.info("Exception during RMI method");
                    ex.printStackTrace();


                    Thread.sleep(3000);  //sleep before restart
                    
                } else {
                    //unexpected exception, throw it further
                    throw ex;

                }

            }
        }
        return result;
    }
    
    /**
     * The result is discarded; null only fixes T.
     */
    protected void exec() throws Exception {        
        get(null, new Object[]{});
    }
    protected void exec(Object... pars) throws Exception {        
        get(null, pars);
    }
    
    protected  <T> T get(T t) throws Exception{
        return this.get(t,new Object[]{});
    }
    
    
}

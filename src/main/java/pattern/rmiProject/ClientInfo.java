/*
 * Holds one client's remote stub and its endpoint. Both are set only in the constructor, and
 * Clients builds one per entry when it copies its table.
 */
package pattern.rmiProject;

import java.rmi.Remote;

public class ClientInfo <TRmiEndpoint extends RmiEndpoint> {
    //pairs a Remote interface with its RmiEndpoint
    private Remote client;
    private TRmiEndpoint rmiEndpoint;
    
    public ClientInfo(Remote client, TRmiEndpoint rmiEndpoint) {
        this.client=client;
        this.rmiEndpoint=rmiEndpoint;
    }
    
    public Remote getRemoteInterface(){
        return this.client;
    }
    
    public TRmiEndpoint getRmiEndpoint(){
        return this.rmiEndpoint;
    }
}

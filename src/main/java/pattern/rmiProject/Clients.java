/*
 * Keeps connected clients in a Hashtable that maps each endpoint to its remote stub. Calls that
 * change or read the table lock on it, and getAllClientsAsArray returns a snapshot of ClientInfo
 * objects. Endpoints match on port and on server name ignoring case, so a put with a matching
 * endpoint replaces the earlier stub.
 */
package pattern.rmiProject;

import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.logging.Logger;

public class Clients <TRemoteInterface extends Remote,TRmiEndpoint extends RmiEndpoint> {
    
    private static Logger l = Logger.getLogger(Clients.class.getName()); 
    
    private Hashtable<TRmiEndpoint, TRemoteInterface> h;
    
    public Clients (){
        h=new Hashtable<TRmiEndpoint, TRemoteInterface>();
    }
    
    public int size(){
        int result;
        synchronized(h){
            result=h.size();
        }
        return result;
    }
    
    /**
     * Returns the table's live view, not a copy; changes to the table show through it.
     */
    public Set<Map.Entry<TRmiEndpoint, TRemoteInterface>> entrySet(){
        return h.entrySet();
    }
    
    /**
     * Hashtable rejects null keys and values with NullPointerException.
     */
    public void put(TRmiEndpoint key,TRemoteInterface value ){
        synchronized(h){
            h.put(key, value);
        }
    }
    
    /**
     * Takes the base endpoint type, so any endpoint equal by name and port removes the entry; true
     * only if a stub was mapped.
     */
    public boolean remove(RmiEndpoint client){
        boolean result;
        synchronized(h){
            result= h.remove(client)!=null;
        }
        return result;
        
    }

    protected ClientInfo<TRmiEndpoint>[] getAllClientsAsArray() {
        // size and the copy are read separately. A removal in between leaves trailing null slots,
        // and an addition in between is left out of the array.
        int mapsize = size();

        ClientInfo[] result = new ClientInfo[mapsize];
        
        // A copy, taken under the lock, so a concurrent put or remove cannot break the iteration
        Iterator<Map.Entry<TRmiEndpoint, TRemoteInterface>> kv = new ArrayList<Map.Entry<TRmiEndpoint, TRemoteInterface>>(entrySet()).iterator();
        for (int i = 0; i < mapsize; i++) {
            Map.Entry<TRmiEndpoint, TRemoteInterface> entry = null;
            try {
                entry = kv.next();
            } catch (NoSuchElementException ex) {
                l.fine("Client not found, it was probably removed before this call");
                //can be non alligned to mapsize
            }
            // Slots with no entry stay null, so callers must skip nulls.
            if (entry != null){
                Remote hmClientInterface = entry.getValue();
                result[i] = new ClientInfo(hmClientInterface, entry.getKey());
            }
        }
        
        return result;
    }
}

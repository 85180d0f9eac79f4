package bridaVia.client;

import ValreLia.string.StringList;

import java.util.Vector;

/**
 * A vector of one or more swing panels associated with a @link {@link PanelChannel} for a single mobile vehicle
 *
 */
public class PanelChannels extends Vector<PanelChannel> {
  /**
   * Returns the groups defined in the panels
   * 
   * @return an array of Strings without duplicates
   */
  public String[] getGroups() {
    StringList sl=new StringList();
    for(int i=0;i<size();i++) {
      // One entry is added per panel, so several panels can give the same group before duplicates
      // are removed.
      sl.add(elementAt(i).getServoSettings().getGroup());
    }
    sl.rimuoviDuplicati(false);
    return sl.toArrayOfString();
  }

  public PanelChannel getByInternalChannel(int internalChannel) {
    // Linear scan that returns the first panel with this channel, or null when none matches.
    PanelChannel result=null;
    for(int i=0;i<this.size();i++) {
      PanelChannel current=elementAt(i);
      if ( current.getInternalChannel()==internalChannel) {
        result=current;
        break;
      }
    }
    return result;
  }
}

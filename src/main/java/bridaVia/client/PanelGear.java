/*
 * A button that asks the server to change one channel by a fixed request type, either when clicked
 * or when it receives a character matching its key. It turns red on each request, and resetColor
 * restores the foreground it had at construction.
 */
package bridaVia.client;

import bridaVia.rmi.serverIntrf.HmServerInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A button associated with a @link {@link PanelChannel}
 */
public class PanelGear extends JButton {
  private Character key;
  private int internalChannel;
  private int requestType;
  /**
   * Captured when the button is built, before any red is applied, so resetColor can restore it.
   */
  private Color neutral=getForeground();
  private HmServerInterface rmiSrvIntrf;

  public PanelGear(int internalChannel,int requestType,HmServerInterface rmiSrvIntrf) {
    this.internalChannel=internalChannel;
    this.requestType=requestType;
    this.rmiSrvIntrf=rmiSrvIntrf;
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setFocusable(false);
    // The key is still null here, so the text reads "null" until setKey is called.
    this.setText(key+"");
    this.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        this_actionPerformed(e);
      }

    });
  }
  public void firedChar(char c) {
    try {
      // Compares case-insensitively, so 'a' and 'A' both match; a null key never matches.
      if ( key!=null&&(c+"").equalsIgnoreCase(key+"")) {
        send();
      } else {
        this.resetColor();
      }
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public void resetColor() {
    setForeground(neutral);
  }

  public void setKey(Character key,String label) {
    this.key=key;
    String s=label;
    if ( key!=null) s+="("+key+")";
    this.setText(s);
  }

  private void send() throws Exception {
    setForeground(Color.red);
    rmiSrvIntrf.setChannelRelativeValue(internalChannel,requestType);
    }

  private void this_actionPerformed(ActionEvent e) {
    try {
      send();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

}

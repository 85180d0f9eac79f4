/*
 * Controls one named turret on a remote server through a Swing panel: an Align button that asks
 * the server to align the servo, two checkboxes showing the align inputs, labels for the
 * continuous-rotation position, and a text field that sends a target angle when Enter is pressed.
 * jbInit builds everything and registers the two position labels, together with the turret name,
 * in the vector the caller supplies, so other code holding that vector can fill them in. The
 * checkboxes change only through setAlignInput1 and setAlignInput2.
 */
package bridaVia.client;

import bridaVia.client.poller.DataContinuousRotation;
import bridaVia.rmi.serverIntrf.HmServerInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PanelTurret extends JPanel {
    private LayoutManager flowLayout1 = new FlowLayout();
    private JPanel panelContinuousRotation = new JPanel();
    private JButton btnAlign = new JButton("Align");
    private JLabel labContRotDegree = new JLabel("xxx°");
    private JLabel labContRotAbsPos = new JLabel("xxxxx");
    private JCheckBox cbAlignInput1 = new JCheckBox("Input 1");
    private JCheckBox cbAlignInput2 = new JCheckBox("Input 2");
    private HmServerInterface srv;
    private String turretConfigName;
    private Vector<DataContinuousRotation> dataContinuousRotations;
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JTextField textFieldGotToDeg360 = new JTextField();
    private JLabel jLabel1 = new JLabel();
    private Color defaultJTextColor;

    /**
     * Each click calls alignServo for the stored turret name; any exception is only printed.
     */
    private class AlignActionListener implements ActionListener {

        private HmServerInterface srv;
        private String turretConfigName;

        public AlignActionListener(HmServerInterface srv, String turretConfigName) {
            this.srv = srv;
            this.turretConfigName = turretConfigName;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                srv.alignServo(turretConfigName);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public PanelTurret(String turretConfigName, HmServerInterface srv, Vector<DataContinuousRotation> dataContinuousRotations) {
        this.srv = srv;
        this.turretConfigName = turretConfigName;
        this.dataContinuousRotations = dataContinuousRotations;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server is asked once whether digital inputs are enabled; the Align button and both
     * checkboxes are enabled from that answer and never re-checked.
     */
    private void jbInit() throws Exception {
        JPanel pCenter = new JPanel();
        this.setLayout(flowLayout1);

        boolean areDigitalInputsEnabled = srv.areDigitalInputsEnabled(turretConfigName);
        panelContinuousRotation.setBorder(BorderFactory.createTitledBorder("Automatic Positioning"));
        panelContinuousRotation.add(btnAlign);
        panelContinuousRotation.add(labContRotDegree);
        panelContinuousRotation.add(labContRotAbsPos);
        // Clicking the button then does not take keyboard focus away from other components.
        btnAlign.setFocusable(false);
        btnAlign.addActionListener(new AlignActionListener(srv, turretConfigName));
        btnAlign.setEnabled(areDigitalInputsEnabled);
        pCenter.add(panelContinuousRotation);
        // The caller's vector itself is modified: every PanelTurret built with the same vector
        // appends one entry pairing its turret name with its two labels.
        dataContinuousRotations.add(new DataContinuousRotation(turretConfigName, labContRotDegree, labContRotAbsPos));

        pCenter.add(cbAlignInput1);
        pCenter.add(cbAlignInput2);
        cbAlignInput1.setEnabled(areDigitalInputsEnabled);
        cbAlignInput2.setEnabled(areDigitalInputsEnabled);

        jPanel2.setBorder(BorderFactory.createTitledBorder("Go to degrees °"));
        textFieldGotToDeg360.setPreferredSize(new Dimension(100, 38));
        textFieldGotToDeg360.setText("0");
        // Acts on Enter at key release. The text is parsed as a double and sent to the server,
        // e.g. "90.5" calls contRotatPositionTo(90.5, name) and restores the background, while
        // "abc" turns it red and sends nothing. A server exception is printed and leaves the
        // background as it was; no range check is made here.
        textFieldGotToDeg360.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                try {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        try {
                            double deg360 = Double.parseDouble(textFieldGotToDeg360.getText());
                            srv.contRotatPositionTo(deg360, turretConfigName);
                            textFieldGotToDeg360.setBackground(defaultJTextColor);
                        } catch (NumberFormatException ex) {
                            // mark unparsable input
                            textFieldGotToDeg360.setBackground(Color.red);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        jLabel1.setText("Press enter to go");
        this.add(pCenter);
        this.add(jPanel1, null);
        jPanel2.add(jLabel1, null);
        jPanel2.add(textFieldGotToDeg360, null);
        this.add(jPanel2, null);
        // The default background is read once the field is fully set up, so a later successful
        // Enter can reset a red field to it.
        defaultJTextColor = textFieldGotToDeg360.getBackground();
    }

    /**
     * Changes only the checkbox display; nothing is sent to the server.
     */
    public void setAlignInput1(boolean value) {
        cbAlignInput1.setSelected(value);
    }

    public void setAlignInput2(boolean value) {
        cbAlignInput2.setSelected(value);
    }
}

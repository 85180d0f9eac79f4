/*
 * Shows the state of one named shotgun held by a remote server in a Swing panel and lets the user
 * drive it. The constructor builds the layout, wires five buttons (open bolt, close bolt, reload,
 * fire, reload & fire) to private actions, and fetches the first status from the server. Each
 * action calls the server with the config name, gets or builds a RifleTiming, and hands it to
 * handleTiming, which writes each timing marked as handled into its label. shotgunStatus turns a
 * RifleStatus into a picture, a status text and a set of enabled buttons; the action methods do
 * not call it, so new status must be pushed in from outside.
 */
package bridaVia.client;

import aldo.graphic.PanelImage;

import bridaVia.rmi.serverIntrf.HmServerInterface;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.server.shotgun.RifleTiming;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelShotgun extends JPanel {

    /**
     * Thrown by shotgunStatus when a RifleStatus matches none of its cases; the message carries
     * the status through its string form.
     */
    private class EUnimplementedShotgunStatus extends Exception {
        public EUnimplementedShotgunStatus(RifleStatus status) {
            super("Unimplemented Shotgun Status " + status);
        }
    }

    /**
     * The "xxx ms" texts stay until handleTiming first writes a time into the label; each timing
     * label sits beside its button in the same titled subpanel.
     */
    private JLabel labOpenTime = new JLabel("xxx ms");

    private JLabel labStatus = new JLabel("No status defined");
    private JPanel pOpen = new JPanel();
    private JButton btnOpen = new JButton(" ");
    private JButton btnReload = new JButton(" ");
    private JButton btnFire = new JButton(" ");
    private JLabel labFireTime = new JLabel("xxx ms");
    private JLabel labReloadFireTime = new JLabel("xxx ms");
    private JButton btnReloadFire = new JButton(" ");
    private JPanel pClose = new JPanel();
    private JPanel pReload = new JPanel();
    private JPanel pFire = new JPanel();
    private JPanel pReloadFire = new JPanel();
    private JLabel labCloseTime = new JLabel("xxx ms");
    private JLabel labReloadTime = new JLabel("xxx ms");

    private JButton btnClose = new JButton(" ");
    private LayoutManager flowLayout1 = new FlowLayout();

    /**
     * Every server call passes shotgunConfigName, which selects the shotgun on the server that
     * this panel drives.
     */
    private HmServerInterface srv;
    private String shotgunConfigName;
    /**
     * Images are supplied by the caller, one per branch of shotgunStatus; panelImage displays
     * whichever was set last.
     */
    private Image imgBoltOpen;

    private Image imgBoltClosedTrgLoaded;
    private Image imgBoltClosedTrgUnloaded;
    private Image imgBoltRunning;
    private Image imgBoltMalfunction;
    private Image imgJam;
    private PanelImage panelImage = new PanelImage();

    public PanelShotgun(String shotgunConfigName, HmServerInterface srv,
                        Image imgBoltOpen, Image imgBoltClosedTrgLoaded,
                        Image imgBoltClosedTrgUnloaded,
                        Image imgBoltRunning, Image imgBoltMalfunction,
                        Image imgJam
                        ) {
        this.srv = srv;
        this.imgBoltOpen = imgBoltOpen;
        this.imgBoltClosedTrgLoaded = imgBoltClosedTrgLoaded;
        this.imgBoltClosedTrgUnloaded = imgBoltClosedTrgUnloaded;
        this.imgBoltRunning = imgBoltRunning;
        this.shotgunConfigName = shotgunConfigName;
        this.imgBoltMalfunction = imgBoltMalfunction;
        this.imgJam = imgJam;
        // jbInit also queries the server, so a remote error or an unimplemented status is only
        // printed here; construction never throws, and the panel is left built up to the failing
        // step.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches are tested in order, so earlier ones win: a jam overrides everything, and a bolt
     * that is not closed while the trigger is loaded shows as a malfunction before the plain
     * open-bolt case is checked. For example, not jammed, bolt not closed, trigger loaded gives
     * imgBoltMalfunction with only Open and Close enabled. Every branch sets all five buttons, so
     * no state is left over from the previous call.
     */
    public void shotgunStatus(RifleStatus rifle) throws Exception {
        String statusText = "";
        if (rifle.isJammed()) {

            panelImage.setImage(imgJam);
            btnOpen.setEnabled(false);
            btnClose.setEnabled(false);
            btnReload.setEnabled(false);
            btnFire.setEnabled(false);
            btnReloadFire.setEnabled(false);
            statusText = "Jam";
        } else if (!rifle.isBoltClosed() && rifle.isTriggerLoaded()) {
            panelImage.setImage(imgBoltMalfunction);
            btnOpen.setEnabled(true);
            btnClose.setEnabled(true);
            btnReload.setEnabled(false);
            btnFire.setEnabled(false);
            btnReloadFire.setEnabled(false);
            statusText = "Malfunction";
        } else if (rifle.isBoltOpened()) {
            panelImage.setImage(imgBoltOpen);
            btnOpen.setEnabled(false);
            btnClose.setEnabled(true);
            btnReload.setEnabled(true);
            btnFire.setEnabled(false);
            btnReloadFire.setEnabled(true);
            statusText = "Bolt opened";
        } else if (rifle.isBoltClosed()) {
            // A closed bolt with a loaded trigger allows only Fire and Reload & Fire; with an
            // unloaded trigger it allows Open, Reload and Reload & Fire.
            if (rifle.isTriggerLoaded()) {
                panelImage.setImage(imgBoltClosedTrgLoaded);
                btnOpen.setEnabled(false);
                btnClose.setEnabled(false);
                btnReload.setEnabled(false);
                btnFire.setEnabled(true);
                btnReloadFire.setEnabled(true);
                statusText = "Ready to fire";
            } else {
                panelImage.setImage(imgBoltClosedTrgUnloaded);
                btnOpen.setEnabled(true);
                btnClose.setEnabled(false);
                btnReload.setEnabled(true);
                statusText = "Bolt closed";
                btnFire.setEnabled(false);
                btnReloadFire.setEnabled(true);
            }
        } else if (rifle.isBoltRunning()) {
            panelImage.setImage(imgBoltRunning);
            btnOpen.setEnabled(true);
            btnClose.setEnabled(true);
            btnReload.setEnabled(true);
            btnFire.setEnabled(false);
            btnReloadFire.setEnabled(true);

            statusText = "Bolt is floating";
        } else {
            // No branch has run at this point, so the image, the buttons and labStatus all keep
            // their previous values while the exception propagates.
            throw new EUnimplementedShotgunStatus(rifle);
        }
        labStatus.setText(statusText);
    }

    /**
     * Flow layout holding the status label, the image, and then five titled subpanels, each
     * pairing a button with its timing label. Each listener catches and prints any exception, so a
     * failed server call never leaves the event handler.
     */
    private void jbInit() throws Exception {
        this.setLayout(flowLayout1);
        labStatus.setPreferredSize(new Dimension(90, 14));
        this.add(labStatus);

        this.add(panelImage);
        pOpen.setBorder(BorderFactory.createTitledBorder("Open bolt"));
        pClose.setBorder(BorderFactory.createTitledBorder("Close bolt"));
        pReload.setBorder(BorderFactory.createTitledBorder("Reload"));
        pFire.setBorder(BorderFactory.createTitledBorder("Fire"));
        pReloadFire.setBorder(BorderFactory.createTitledBorder("Reload & Fire"));
        this.add(pOpen);
        this.add(pClose);
        this.add(pReload);
        this.add(pFire);
        this.add(pReloadFire);
        pOpen.add(btnOpen);
        pOpen.add(labOpenTime);
        pClose.add(btnClose);
        pClose.add(labCloseTime);
        pReload.add(btnReload);
        pReload.add(labReloadTime);
        pFire.add(btnFire);
        pFire.add(labFireTime);
        pReloadFire.add(btnReloadFire);
        pReloadFire.add(labReloadFireTime);
        btnFire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    fire();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        btnReload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    reload();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        btnReloadFire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    reloadFire();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        btnOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    openBolt();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Only the open and close timing labels get a fixed 165 px width; the others take their
        // text's size.
        labCloseTime.setPreferredSize(new Dimension(165, 14));
        labOpenTime.setPreferredSize(new Dimension(165, 14));
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    closeBolt();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // This runs last, once every component and listener is in place, so the first status can
        // set the image and button states; any exception here goes back to the constructor.
        RifleStatus status = srv.getShotgunStatus(shotgunConfigName);
        shotgunStatus(status);
    }

    /**
     * The server returns one time for a fire; it is wrapped in a new RifleTiming with only the
     * fire time set, so the same handleTiming path serves single and multi-step actions.
     */
    private void fire() throws Exception {
        long t = srv.shotgunFire(shotgunConfigName);
        RifleTiming timing = new RifleTiming();
        timing.setFire(t);
        handleTiming(timing);
    }

    private void closeBolt() throws Exception {
        long t = srv.shotgunCloseBolt(shotgunConfigName);
        RifleTiming timing = new RifleTiming();
        timing.setClose(t);
        handleTiming(timing);
    }

    private void openBolt() throws Exception {
        long t = srv.shotgunOpenBolt(shotgunConfigName);
        RifleTiming timing = new RifleTiming();
        timing.setOpen(t);
        handleTiming(timing);
    }

    /**
     * Reload and reload & fire get a complete RifleTiming from the server, whose handled flags
     * decide which of the five labels are updated.
     */
    private void reload() throws Exception {
        RifleTiming timing = srv.shotgunReload(shotgunConfigName);
        handleTiming(timing);
    }

    private void reloadFire() throws Exception {
        RifleTiming timing = srv.shotgunReloadAndFire(shotgunConfigName);
        handleTiming(timing);
    }

    /**
     * Each of the five steps is checked on its own; a step that is not marked handled keeps the
     * value its label showed before.
     */
    private void handleTiming(RifleTiming timing) {
        if (timing.isCloseHandled()) {
            long t = timing.getClose();
            setTimeLab(labCloseTime, t);
        }
        if (timing.isOpenHandled()) {
            long t = timing.getOpen();
            setTimeLab(labOpenTime, t);
        }
        if (timing.isReloadHandled()) {
            long t = timing.getReload();
            setTimeLab(labReloadTime, t);
        }
        if (timing.isFireHandled()) {
            long t = timing.getFire();
            setTimeLab(labFireTime, t);
        }
        if (timing.isReloadFireHandled()) {
            long t = timing.getReloadFire();
            setTimeLab(labReloadFireTime, t);
        }
    }

    /**
     * A time of -1 marks a failed step and shows as a red "fail"; any other value, zero and other
     * negatives included, shows in black, e.g. 250 gives "250 ms". The colour is set on every
     * call, so an earlier red does not persist.
     */
    private static void setTimeLab(JLabel label, long time) {
        String s;
        Color c;
        if (time == -1) {
            s = "fail";
            c = Color.red;
        } else {
            s = time + " ms";
            c = Color.black;
        }
        label.setText(s);
        label.setForeground(c);
    }
}

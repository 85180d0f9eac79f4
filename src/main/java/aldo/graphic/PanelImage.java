/*
 * Swing panel that shows an image through one JLabel, added at construction; setImage wraps a
 * non-null Image in an ImageIcon, while null leaves the current icon shown.
 */
package aldo.graphic;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelImage extends JPanel {
	private JLabel lab = new JLabel();
	
	public PanelImage() {
		super();
		
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
	private void jbInit() throws Exception {
		this.add(lab);
	}
	
	public void setIcon(Icon i) {
		this.lab.setIcon(i);
	}
	
	public void setImage(Image i) {
		if(i != null) {
			ImageIcon ic = new ImageIcon(i);
			this.setIcon(ic);
		}
	}
	
}

// Stand-in for JDeveloper's VerticalFlowLayout (not served by any registry): stacks the
// components top to bottom at their preferred height, each as wide as the container.
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets in=parent.getInsets();
		int w=0, h=0;
		for (Component c : parent.getComponents()) {
			Dimension d=c.getPreferredSize();
			w=Math.max(w, d.width);
			h+=d.height;
		}
		return new Dimension(w+in.left+in.right, h+in.top+in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets in=parent.getInsets();
		int y=in.top;
		int w=parent.getWidth()-in.left-in.right;
		for (Component c : parent.getComponents()) {
			int h=c.getPreferredSize().height;
			c.setBounds(in.left, y, w, h);
			y+=h;
		}
	}
}

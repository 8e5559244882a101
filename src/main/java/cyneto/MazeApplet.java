/*
 * Applet that runs a local maze with test occupants, stepped by an Engine created in start and
 * stopped in stop; drawing goes to a Swing panel when one can be built, otherwise to the applet's
 * own paint.
 */
package cyneto;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.lang.reflect.Constructor;

public class MazeApplet extends Applet {
    protected MazeModel model;
    Component panel;
    Engine engine;

    public String getAppletInfo() {
	return "Copyright 2003, Sample Author, author@mail.example";
    }

    public void init() {
	model = new MazeModel(true);
	model.addTestGuys();
	setBackground(Color.white);
	panel = getPanel(model);
	model.setPaintComponent(panel);
	this.addKeyListener(model);
	// Keys are heard on both the applet and the panel, whichever one holds focus.
	if (panel != this) panel.addKeyListener(model);
    }

    public void start() {
	engine = new Engine(model);
	this.requestFocus();
    }

    public void stop() {
	engine.quit();
    }

    public void destroy() {
    }

    public void paint(Graphics g) {
	if (panel == this) {
	    model.paint(g, this.getSize());
	} else {
	    super.paint(g);
	}
    }
    /**
     * If swing is installed, create a swing panel to do the drawing
     * and, with this applet, the key handling.
     */

    public Component getPanel(MazeModel model) {
	// Any failure to load Swing or build the panel, including linkage errors, falls back to the
	// applet itself.
	try {
	    getGraphics();
	    Class.forName("javax.swing.JPanel");
	    Class panelClass = Class.forName("cyneto.MazePanel");
	    Constructor con = panelClass.getConstructor(MazeModel.class);
	    Component res = 
		(Component)con.newInstance(new Object[] {model});
	    this.setLayout(new BorderLayout());
	    this.add(res, BorderLayout.CENTER);
	    return res;
	} catch (Throwable e) {
	    return this;
	}
    }
}

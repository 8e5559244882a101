import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import cyneto.MazeApplet;

/**
 * Does an applet host's part for cyneto.MazeApplet, since no applet
 * host runs on current JDKs: a Frame holding the applet, init() and
 * start() when it opens, stop() and destroy() when it closes.
 */
public class MazeAppletFrame {
    public static void main(String[] args) {
	final MazeApplet applet = new MazeApplet();
	final Frame frame = new Frame("Maze applet");
	frame.add(applet);
	frame.setSize(520, 500);
	frame.addWindowListener(new WindowAdapter() {
		public void windowOpened(WindowEvent e) {
		    applet.init();
		    applet.start();
		    frame.validate();
		}

		public void windowClosing(WindowEvent e) {
		    applet.stop();
		    applet.destroy();
		    frame.dispose();
		}
	    });
	frame.setVisible(true);
    }
}

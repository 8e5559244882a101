/*
 * Swing window for the maze game: the panel shows a local model with test occupants driven by an
 * Engine, and the bottom bar lets the user serve that model to others or connect to another
 * server. The Serve and Connect buttons toggle by their label, and each disables the other while
 * active.
 */
package cyneto;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MazeFrame extends JFrame {
    MazePanel panel;
    Engine engine;
    MazeServer server;
    MazeModel model;
    JPanel buttonPanel;
    JButton serveButton;
    JButton connectButton;
    JTextField hostField;
    JTextField nameField;

    public MazeFrame() {
	this(new MazeModel(true));
    }

    public MazeFrame(MazeModel model) {
	super("Maze");

	this.model = model;
	model.addTestGuys();
	setDefaultCloseOperation(EXIT_ON_CLOSE);
	setBackground(Color.white);
	panel = new MazePanel(model);
	Container content = getContentPane();
	content.setLayout(new BorderLayout());
	content.add(panel, BorderLayout.CENTER);
	addServerUI(content);
	engine = new Engine(model);
	model.setEngine(engine);
	panel.addKeyListener(model);
    }

    protected final static String HOST_FIELD_TEXT = "Type server name here";

    protected void addServerUI(Container content) {
	buttonPanel = new JPanel();
	serveButton = new JButton("Serve");
	connectButton = new JButton("Connect");
	hostField = new JTextField(HOST_FIELD_TEXT, 15);
	nameField = new JTextField("Your name", 10);
	buttonPanel.add(nameField);
	buttonPanel.add(hostField);
	buttonPanel.add(connectButton);
	buttonPanel.add(serveButton);
	content.add(buttonPanel, BorderLayout.SOUTH);

	// Selecting all on focus lets typing replace the placeholder text.
	nameField.addFocusListener(new FocusAdapter() {
		public void focusGained(FocusEvent e) {
		    nameField.selectAll();
		}
	    });
	hostField.addFocusListener(new FocusAdapter() {
		public void focusGained(FocusEvent e) {
		    hostField.selectAll();
		}
	    });
	serveButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    startServer();
		}
	    });
	connectButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    connectToServer(hostField.getText(), nameField.getText());
		}
	    });
    }

    public void startServer() {
	// The button label records the state: "Serve" starts a server, "Stop" ends it.
	if (serveButton.getText().equals("Serve")) {
	    try {
		// The local player takes the typed name before any client can join.
		model.getEye().name = nameField.getText();
		engine = model.getEngine();
		server = engine.startServer();
		int port = server.getListenerPort();
		InetAddress addr = InetAddress.getLocalHost();
		String hostName = addr.getHostAddress();
		// Omit the port when it is the default one
		hostField.setText("" + hostName + (port == MazeServer.DEFAULT_PORT ? "" : (":" + port)));
		serveButton.setText("Stop");
		connectButton.setEnabled(false);
	    } catch (Exception e) {
		model.notify(e.toString());
	    }
	} else {
	    engine.stopServer();
	    server = null;
	    hostField.setText(HOST_FIELD_TEXT);
	    serveButton.setText("Serve");
	    connectButton.setEnabled(true);
	}
	// Focus returns to the panel so key presses reach the model's key listener.
	panel.requestFocus();
    }

    public void connectToServer(String server, String eyeName) {
	if (connectButton.getText().equals("Connect")) {
	    try {
		// The frame's model is replaced by the one received from the server; connect stops the old
		// model's engine, and the client thread is started here.
		model = MazeClient.connect(eyeName, server, model, panel);
		panel.setMaze(model);
		model.getClient().start();
		connectButton.setText("Disconnect");
		serveButton.setEnabled(false);
	    } catch (Exception e) {
		e.printStackTrace();
		model.notify(e.toString());
	    }
	} else {
	    // disconnect restarts a local Engine on the received maze, so play continues offline with
	    // that model.
	    if (model.getClient() != null) model.getClient().disconnect();
	    connectButton.setText("Connect");
	    serveButton.setEnabled(true);
	}
	panel.requestFocus();
    }

    public static void main(String[] args) {
	MazeFrame frame = new MazeFrame(new MazeModel(true));
	frame.pack();
	// Set after pack so the button panel's laid-out height is known and can be added to the fixed
	// maze size.
	frame.setSize(500, 519 + frame.buttonPanel.getSize().height);
	frame.show();
    }
}

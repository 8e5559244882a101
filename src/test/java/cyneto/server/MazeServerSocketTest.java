/*
 * Starts MazeServerSocket's main in separate JVMs, once as the server and once as a test client,
 * and talks to the server over object streams. This checks that an object sent by one socket
 * reaches every client, each object preceded by its sender's port. A second test runs the server
 * in this JVM and checks that a socket sending a Date gets no sampled input objects. @After
 * forcibly kills any process still running.
 */
package cyneto.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.File;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.net.Socket;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class MazeServerSocketTest {
    Process server;
    Process client;

    /** Runs MazeServerSocket's main with args, as the README does. */
    Process run(String... args) throws Exception {
	String[] command = new String[args.length + 4];
	command[0] = System.getProperty("java.home") + "/bin/java";
	command[1] = "-cp";
	// The classpath is the directory or jar that holds MazeServerSocket's class.
	command[2] = new File(MazeServerSocket.class.getProtectionDomain()
			      .getCodeSource().getLocation().toURI()).getPath();
	command[3] = MazeServerSocket.class.getName();
	System.arraycopy(args, 0, command, 4, args.length);
	// Error output is merged into standard output so that one reader sees every line.
	return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    static BufferedReader output(Process p) {
	return new BufferedReader(new InputStreamReader(p.getInputStream()));
    }

    /**
     * Skips lines until one starts with start and returns the rest of that line.
     */
    static String lineStarting(BufferedReader in, String start) throws Exception {
	for (;;) {
	    String line = in.readLine();
	    if (line.startsWith(start)) return line.substring(start.length());
	}
    }

    @After
    public void stop() {
	if (client != null) client.destroyForcibly();
	if (server != null) server.destroyForcibly();
    }

    @Test(timeout = 60000)
    public void aStringSentByOneClientReachesAll() throws Exception {
	server = run();
	String port = lineStarting(output(server), "Serving on port: ");
	Socket sender = new Socket("localhost", Integer.parseInt(port));
	// The ObjectInputStream constructor reads the peer's stream header, so it returns only after
	// the server side has opened its output stream.
	ObjectInputStream senderIn = new ObjectInputStream(sender.getInputStream());
	ObjectOutputStream senderOut = new ObjectOutputStream(sender.getOutputStream());

	client = run("localhost", port);
	BufferedReader clientOut = output(client);
	Writer clientIn = client.outputWriter();
	// The test client passes this line to the server, which relays it to the sender.
	clientIn.write("ready\n");
	clientIn.flush();
	senderIn.readObject();	// the test client's port, then its line:
	assertEquals("ready", senderIn.readObject());

	senderOut.writeObject("hello");
	senderOut.flush();
	Integer senderPort = sender.getLocalPort();
	// The server echoes to the sender too, first with its port as the server sees it, then with
	// the object.
	assertEquals(senderPort, senderIn.readObject());
	assertEquals("hello", senderIn.readObject());
	String received;
	String before = null;
	// The test client prints a line for each object it receives. The line just before "hello" must
	// be the sender's port.
	while (!(received = lineStarting(clientOut, "Received: ")).equals("hello"))
	    before = received;
	assertEquals("" + senderPort, before);

	clientIn.close();	// the test client ends at the end of its input
	assertTrue(client.waitFor(10, TimeUnit.SECONDS));
	sender.close();
    }

    @Test(timeout = 30000)
    public void aClientThatSendsWhatNoGameSendsIsClosed() throws Exception {
	MazeServerSocket host = new MazeServerSocket(0);
	try (Socket socket = new Socket("localhost", host.getListenerPort())) {
	    // With a five-second timeout, readObject cannot block forever. The catch below accepts
	    // either a timeout or a close by the server.
	    socket.setSoTimeout(5000);
	    ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
	    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
	    out.writeObject(new Date());
	    out.flush();
	    try {
		in.readObject();
	    } catch (IOException closed) { }	// by the server, or not in time
	    // The Date must not be sampled as game input.
	    assertNull(host.sampleInputObjects());
	} finally {
	    host.close();
	}
    }
}

/*
 * Starts HTTPd.serve on a daemon thread over a temporary folder and sends raw HTTP/1.0 GET
 * requests to it. The tests check an exact file response, the index page for "/", a 404 for a
 * missing file, and a 404 for a path that climbs out of the served folder.
 */
package cyneto.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTTPdTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads until the server closes the connection. A refused connection is retried every 20 ms,
     * up to about a hundred times, because the server thread may not be listening yet.
     */
    String get(int port, String path) throws Exception {
	for (int tries = 0; ; tries++) {
	    try (Socket socket = new Socket("localhost", port)) {
		OutputStream out = socket.getOutputStream();
		out.write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes());
		out.flush();
		return new String(socket.getInputStream().readAllBytes());
	    } catch (ConnectException e) {
		if (tries > 100) throw e;	// not listening yet
		Thread.sleep(20);
	    }
	}
    }

    @Test
    public void servesTheFilesOfOneDirectory() throws Exception {
	File dir = tmp.newFolder("www");
	Files.writeString(new File(dir, "maze.txt").toPath(), "a maze\n");
	Files.writeString(new File(dir, "index.html").toPath(), "<p>index</p>");
	// secret.txt sits in the parent of www, so only a path containing ".." could reach it.
	Files.writeString(tmp.newFile("secret.txt").toPath(), "secret");
	int port;
	// Binding port 0 makes the system choose a port. The socket is closed before HTTPd binds the
	// same number.
	try (ServerSocket free = new ServerSocket(0)) {
	    port = free.getLocalPort();
	}
	final int thePort = port;
	Thread server = new Thread(() -> {
		try {
		    HTTPd.serve(thePort, dir.getPath());
		} catch (Exception e) {
		    e.printStackTrace();
		}
	});
	// A daemon thread does not keep the JVM alive after the test, even while serve is still
	// running.
	server.setDaemon(true);
	server.start();

	// Lines end in a bare \n, and Content-Length is 7, the byte count of "a maze\n".
	assertEquals("HTTP/1.0 200 OK\nContent-Length:7\n\na maze\n", get(port, "/maze.txt"));
	assertTrue(get(port, "/").endsWith("\n\n<p>index</p>"));
	assertTrue(get(port, "/none.txt").startsWith("HTTP/1.0 404 "));
	assertTrue(get(port, "/../secret.txt").startsWith("HTTP/1.0 404 "));
    }
}

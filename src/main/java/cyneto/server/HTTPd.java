/*
 * Serves files from one directory over HTTP, one thread per connection. serve stores the directory
 * in a static field read by all handlers and accepts sockets forever; each handler answers every
 * GET line before a blank one with the whole file, and on any error sends a 404 text and closes
 * the connection.
 */
package cyneto.server;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * This is a very simple HTTP server.
 * It serves files from a single directory.
 */
public class HTTPd extends Thread {
   Socket socket;
   static String dir;

   public HTTPd (Socket socket) {
      this.socket = socket;
      // Starting here lets serve hand off each socket without keeping the handler.
      start();
   }

   public static void serve (int port, String dir) throws Exception {
      HTTPd.dir = dir;
      ServerSocket serverSocket = new ServerSocket(port);
      while (true) {
	 new HTTPd(serverSocket.accept());
      }
   }

   public static void main (String[] args) {
      int port = 8181;
      String theDir = ".";
      if (args.length > 0) port = Integer.parseInt(args[0]);
      if (args.length > 1) theDir = args[1];
      try {
	 serve(port, theDir);
      } catch (Exception e) {
	 e.printStackTrace();
      }
   }

   public void run () {
      try {
	 BufferedReader reader =
	    new BufferedReader(new InputStreamReader(socket.getInputStream()));
	 DataOutputStream out =
	    new DataOutputStream(socket.getOutputStream());
	 String uri = "";
	 try {
	    for (;;) {
	       String line = reader.readLine ();
	       // A blank line ends the request; a closed stream gives null, and the resulting
	       // exception sends the 404.
	       if (line.length() < 1) break;
	       if (line.startsWith("GET")) {
		  StringTokenizer t = new StringTokenizer(line," ");
		  t.nextToken();
		  uri = t.nextToken();
		  // Refuse paths that climb out of the served directory.
		  if (uri.indexOf("..") >= 0) throw new Exception(uri);
		  // A URI ending in / maps to index.html there; with dir "." the URI "/a/" becomes
		  // "./a/index.html" before separators are converted.
		  String fileName = dir.concat(uri.endsWith("/") ? uri.concat("index.html") : uri)
		     .replace('/',File.separatorChar);
		  int len = (int)new File(fileName).length();
		  byte[] b = new byte[len];
		  FileInputStream is = new FileInputStream(fileName);
		  is.read(b);
		  is.close();
		  out.writeBytes
		     ("HTTP/1.0 200 OK\nContent-Length:"+b.length+"\n\n");
		  out.write(b,0,len);
	       }
	    }
	 } catch (Exception e) {
	    out.writeBytes
	       ("HTTP/1.0 404 ERROR\n\nFile not found: " + uri + "\n");
	 } finally {
	    out.close();
	 }
      } catch (Exception e) { }
   }
}

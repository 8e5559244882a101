/*
 * Accepts client sockets on a listener thread, wraps each in object streams and registers it in
 * three collections guarded by the clients lock. A reader thread per client queues each received
 * object, tagged with its socket, for sampleInputObjects to drain in one batch. sendOutputObjects
 * writes a batch to a snapshot of all clients, and sendObjectToClient writes to one. Read or write
 * failures go through closeClient, which removes the client everywhere; close stops the listener
 * and every client.
 */
package cyneto.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import cyneto.MazeServer;

/**
 * This implements the Cyneto MazeServer interface using Sockets.
 * Note that a separate thread is used to read from each client.
 */
public class MazeServerSocket extends Thread implements MazeServer {
   protected static final int DEFAULT_READ_THREAD_COUNT = 1;
   /** What clients send: a login name, Actions and ActionWrappers. */
   protected static final ObjectInputFilter CLIENT_OBJECTS = ObjectInputFilter.Config.createFilter
      ("java.lang.String;java.awt.Point;cyneto.Action;cyneto.ActionWrapper;cyneto.behavior.*;!*");

   /**
    * clients, inputStreams and outputStreams change together under the clients lock; a socket
    * absent from outputStreams counts as closed.
    */
   protected Vector clients                = new Vector();
   protected Hashtable inputStreams        = new Hashtable();
   protected Hashtable outputStreams       = new Hashtable();
   protected ServerSocket serverSocket;
   protected Thread listenerThread;
   /**
    * Set by close; loops that catch exceptions check it so errors caused by shutting down are not
    * printed.
    */
   protected boolean shutdown              = false;

   public MazeServerSocket () throws IOException {
      this(DEFAULT_PORT);
   }

   public MazeServerSocket (int port) throws IOException {
      start(port);
   }

   protected void start (int port) throws IOException {
      try {
	 serverSocket = new ServerSocket(port);
      } catch (IOException e) {
	 // If the requested port cannot be bound, port 0 lets the system pick a free one;
	 // getListenerPort reports which.
	 serverSocket = new ServerSocket(0);
      }
      start();
   }

   public void run () {
      System.out.println("MazeServer: started listener thread");
      while (!shutdown) {
	 try {
	    Socket socket = serverSocket.accept();
	    System.out.println("MazeServer: got a socket");
	    ObjectInputStream is = null;
	    ObjectOutputStream os = null;
	    try {
	       // The output stream is made first because the ObjectInputStream constructor blocks
	       // until the peer's stream header arrives; if both ends opened input first, neither
	       // would send one.
	       os = new ObjectOutputStream(socket.getOutputStream());
	       is = new ObjectInputStream(socket.getInputStream());
	       // Only classes allowed by CLIENT_OBJECTS can be deserialized from this client.
	       is.setObjectInputFilter(CLIENT_OBJECTS);
	    } finally {
	       // If a stream could not be built, the socket is closed and the exception skips
	       // registration.
	       if (is == null) socket.close();
	    }
	    // This socket is ready for use...
	    synchronized (clients) {
	       inputStreams.put(socket, is);
	       outputStreams.put(socket, os);
	       clients.addElement(socket);
	    }
	    // Registration comes first so the client already gets broadcasts and can be closed once
	    // its reader runs.
	    startReadThread(socket, is);
	 } catch (IOException e) {
	    // close makes accept throw by closing serverSocket; the flag keeps that from being
	    // printed.
	    if (!shutdown) e.printStackTrace();
	 }
      }
   }

   public int getListenerPort () {
      if (serverSocket == null) return 0;
      return serverSocket.getLocalPort();
   }

   public InetAddress getInetAddress () {
      if (serverSocket == null) return null;
      return serverSocket.getInetAddress();
   }

   public void close () {
      synchronized (clients) {
	 shutdown = true;
	 try {
	    // Cleared before closing so getListenerPort and getInetAddress then give 0 and null.
	    ServerSocket s = serverSocket;
	    serverSocket = null;
	    s.close();
	 } catch (IOException e) { };
	 for (int i = 0; i < clients.size(); i++) {
	    Socket socket = (Socket)clients.elementAt(i);
	    ObjectInputStream is =
	       (ObjectInputStream)inputStreams.get(socket);
	    ObjectOutputStream os =
	       (ObjectOutputStream)outputStreams.get(socket);
	    try { is.close(); } catch (IOException e) {};
	    try { os.close(); } catch (IOException e) {};
	    try { socket.close(); } catch (IOException e) {};
	 }
	 inputStreams.clear();
	 outputStreams.clear();
	 clients.removeAllElements();
      }
   }

   /** ---------- Reading stuff ---------- */

   protected ObjectInputStream[] isa = new ObjectInputStream[20];
   protected Socket[] isClients = new Socket[20];
   protected Vector readObjects = new Vector();
   protected Vector sampledObjects = new Vector();
   protected int readIdx = 0;

   /**
    * One thread per client, since readObject blocks until that client sends a whole object.
    */
   public void startReadThread (final Socket client, final ObjectInputStream is) {
      new Thread (new Runnable() {
	    public void run() { readThreadLoop(client, is); }
	 }).start();
   }

   public void readThreadLoop (Socket client, ObjectInputStream is) {
      System.out.println("MazeServer: started read thread");
      while (!shutdown) {
	 try {
	    Object o = null;
	    try {
	       // An IOException, including end of stream and a class refused by the filter, closes the
	       // client and ends this thread; other exceptions are printed and reading goes on.
	       o = is.readObject();
	    } catch (IOException e) {
	       closeClient(client);
	       return;
	    }
	    synchronized (readObjects) {
	       // Every reader appends here while sampleInputObjects drains, hence the lock.
	       readObjects.addElement(new cyneto.ClientCommand(client, o));
	    }
	 } catch (Exception e) {
	    if (!shutdown) e.printStackTrace();
	 }
      }
   }

   /**
    * Returns null when nothing is queued, else the same sampledObjects vector refilled, so a batch
    * must be used up before the next call.
    */
   public Vector sampleInputObjects () {
      sampledObjects.removeAllElements();
      synchronized (readObjects) {
	 int cnt = readObjects.size();
	 if (cnt == 0) return null;
	 for (int i = 0; i < cnt; i++)
	    sampledObjects.addElement(readObjects.elementAt(i));
	 readObjects.removeAllElements();
      }
      return sampledObjects;
   }
   /** ---------- End of reading stuff ---------- */

   /** ---------- Writing stuff ---------- */

   protected ObjectOutputStream[] osa = new ObjectOutputStream[20];
   protected Socket[] osClients       = new Socket[20];
   protected Runnable clientClosedThunk;

   public void sendOutputObjects (Vector objects) {
      // Take a snapshot of the client streams under the lock, since
      // closeClient may change the client list while we are writing.
      int cnt = 0;
      int idx = 0;
      synchronized (clients) {
	 cnt = clients.size();
	 if (cnt == 0) return;
	 // With readIdx 0 the start is -1, clamped to 0; a start past the end is clamped to the last
	 // client.
	 idx = readIdx - 1;
	 if (idx < 0) idx = 0;
	 if (idx >= cnt) idx = cnt - 1;
	 // The arrays grow to cnt + 20 slots only when too small and are reused later.
	 if (osa.length < cnt) { // Resize array
	    osa = new ObjectOutputStream[cnt+20];
	    osClients = new Socket[cnt+20];
	 }
	 for (int i = 0; i < cnt; i++) {
	    Socket client = (Socket)clients.elementAt(i);
	    osClients[i] = client;
	    osa[i] = (ObjectOutputStream)outputStreams.get(client);
	 }
      }
      int ocnt = objects.size();
      // i walks from idx, wraps after the last client and stops back at idx, so each client gets
      // the batch once; with 3 clients and idx 1 the order is 1, 2, 0.
      int i = idx;
      while (!shutdown) {
	 try {
	    ObjectOutputStream os = osa[i];
	    for (int j = 0; j < ocnt; j++) os.writeObject(objects.elementAt(j));
	    os.flush();
	 } catch (IOException e) {
	    // A failed client is closed but stays in this snapshot; the round still reaches the rest.
	    closeClient(osClients[i]);
	 } catch (Exception e) {
	    if (!shutdown) e.printStackTrace();
	 }
	 if (++i >= cnt) i = 0;
	 if (i == idx) return;
      }
   }

   public void sendObjectToClient (Object client, Object object, boolean flush) {
      ObjectOutputStream os = null;
      synchronized (clients) {
	 // Fetched under the lock but written outside it, so a slow client does not block other
	 // threads on the lock.
	 os = (ObjectOutputStream)outputStreams.get(client);
	 if (os == null) return;
      }
      try {
	 os.writeObject(object);
	 if (flush) os.flush();
      } catch (IOException e) {
	 closeClient(client);
      } catch (Exception e) {
	 if (!shutdown) e.printStackTrace();
      }
   }

   public void closeClient (Object clientObject) {
      Socket client = (Socket)clientObject;
      synchronized (clients) {
	 // The thunk runs before the client is removed, with the lock held.
	 if (clientClosedThunk != null) clientClosedThunk.run();
	 ObjectInputStream is =
	    (ObjectInputStream)inputStreams.remove(client);
	 ObjectOutputStream os =
	    (ObjectOutputStream)outputStreams.remove(client);
	 clients.removeElement(client);
	 // The streams are already gone if this client was closed before.
	 try { if (is != null) is.close(); } catch (IOException e) { };
	 try { if (os != null) os.close(); } catch (IOException e) { };
	 try { client.close(); } catch (IOException e) { };
      }
   }

   public void setClientClosedThunk (Runnable thunk) {
      clientClosedThunk = thunk;
   }

   public boolean isClientClosed (Object client) {
      synchronized (clients) {
	 return outputStreams.get(client) == null;
      }
   }

   /** ---------- End Writing stuff ----------*/
   /** ---------- Testing stuff ---------- */

   public static void main (String[] args) {
      try {
	 if (args.length > 1) testClientMode(args[0], args[1]);
	 else testServerMode();
      } catch (Exception e) {
	 e.printStackTrace();
      }
   }

   /**
    * Connects to a server, prints each object received on a background thread and sends each typed
    * line as a String.
    */
   protected static void testClientMode (String host, String port) throws Exception {
      final int iport = Integer.parseInt(port);
      Socket sock = new Socket(host, iport);
      System.out.println("testClientMode: getting streams");
      final ObjectInputStream is = new ObjectInputStream(sock.getInputStream());
      ObjectOutputStream os = new ObjectOutputStream(sock.getOutputStream());
      System.out.println("testClientMode: starting thread");
      (new Thread(new Runnable() {
	    public void run () {
	       System.out.println("testClientMode: started thread");
	       while (true) {
		  try {
		     Object o = is.readObject();
		     System.out.println("Received: "+o);
		  } catch (IOException e) {
		     System.exit(0);
		     return;
		  } catch (Exception e) {
		     e.printStackTrace();
		  }
	       }
	    }
	 })).start();
      BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
      while (true) {
	 String line = reader.readLine();
	 if (line == null) { sock.shutdownOutput(); return; }
	 try {
	    os.writeObject(line);
	    os.flush();
	 } catch (IOException e) {
	    return;
	 }
      }
   }

   /**
    * Echoes each received command to all clients, preceded by the sender's port; it polls without
    * sleeping.
    */
   public static void testServerMode() throws Exception {
      MazeServerSocket server = new MazeServerSocket();
      System.out.println("Serving on port: "+server.getListenerPort());
      while (true) {
	 Vector v = server.sampleInputObjects();
	 if (v == null) continue;
	 Vector out = new Vector();
	 for (int i = 0; i < v.size(); i++) {
	    cyneto.ClientCommand c = (cyneto.ClientCommand)v.elementAt(i);
	    out.addElement(new Integer(((Socket)c.client).getPort()));
	    out.addElement(c.command);
	 }
	 server.sendOutputObjects(out);
      }
   }

   /** ---------- End Testing stuff ---------- */
}

package cyneto;

import java.net.InetAddress;
import java.util.Vector;

/**
   A protocol between a MazeClient and a MazeServer for relaying
   information about maze object motions.
*/

public interface MazeServer
{
  /** The default port number for the server and client. */
  public static final int DEFAULT_PORT = 28026;

  /**
   * The port this server listens on for client connections.
   */
  public int getListenerPort();
  /**
   * The address this server is bound to for client connections.
   */
  public java.net.InetAddress getInetAddress();

  /**
    Stop listening for connections.
  */
  public void close();

  /** Return the objects received from clients since the last
    call, in a new vector, so callers can keep references to
    it for later processing.
  */
  public java.util.Vector sampleInputObjects();

  /** Send objects to all the maze clients of our connections.
    @param messages the objects to send. */
  public void sendOutputObjects(java.util.Vector messages);

  /** Send the given object only to the given client.
    @param client the client to write to.
    @param oo the object to write to the client.
    @param flush whether to flush the connection after writing.
  */
  public void sendObjectToClient(Object client, Object oo, boolean flush);

  /** @return true if the given client is closed or doesn't currently
    exist. */
  public boolean isClientClosed(Object client);

  /** Set the Runnable to be called when a client is closed. */
  public void setClientClosedThunk(Runnable thunk);
}

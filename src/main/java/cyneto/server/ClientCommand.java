package cyneto.server;

/**
 * This associates a Socket with a command that was read from it.
 */
public class ClientCommand {
   public Object client;
   public Object command;

   public ClientCommand (Object client, Object command) {
      this.client = client;
      this.command = command;
   }
}

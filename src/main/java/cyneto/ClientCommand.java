package cyneto;

/**
 * A class that tells the engine what a client sent to the server.
 * The command is a login name String, an Action to perform for the
 * client's player, or an ActionWrapper.
 */

public class ClientCommand {
    public Object client;
    public Object command;

    public ClientCommand(Object client, Object command) {
	this.client = client;
	this.command = command;
    }
}

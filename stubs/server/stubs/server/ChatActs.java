/*
 * Part of the backend stand-in (see BackendServer): chat history and customer service (issue 11).
 */
package stubs.server;

public class ChatActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

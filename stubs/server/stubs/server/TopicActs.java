/*
 * Part of the backend stand-in (see BackendServer): topics and replies (issue 10).
 */
package stubs.server;

public class TopicActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

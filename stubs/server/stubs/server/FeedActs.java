/*
 * Part of the backend stand-in (see BackendServer): the tribe feed, profile pages and comment notices (issue 9).
 */
package stubs.server;

public class FeedActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

/*
 * Part of the backend stand-in (see BackendServer): short videos and shops (issue 19).
 */
package stubs.server;

public class VideoActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

/*
 * Part of the backend stand-in (see BackendServer): profile, settings and blacklist (issue 6).
 */
package stubs.server;

public class MineActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

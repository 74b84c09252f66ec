/*
 * Part of the backend stand-in (see BackendServer): hunter group purchases (issue 18).
 */
package stubs.server;

public class HunterActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

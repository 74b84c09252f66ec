/*
 * Part of the backend stand-in (see BackendServer): friends, fans, invisible friends and visitors (issues 12, 13).
 */
package stubs.server;

public class ContactActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

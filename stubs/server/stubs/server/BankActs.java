/*
 * Part of the backend stand-in (see BackendServer): bank cards, pay password, real-name check, gold and membership (issue 8).
 */
package stubs.server;

public class BankActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

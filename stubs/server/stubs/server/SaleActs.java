/*
 * Part of the backend stand-in (see BackendServer): sales, consignment listings, orders and addresses (issues 16, 17).
 */
package stubs.server;

public class SaleActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

/*
 * Part of the backend stand-in (see BackendServer): home page, H5 pages, search and regions (issue 5).
 */
package stubs.server;

public class HomeActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

/*
 * Part of the backend stand-in (see BackendServer): log in, register, passwords, account (issue 4).
 */
package stubs.server;

public class AccountActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

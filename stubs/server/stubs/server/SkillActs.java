/*
 * Part of the backend stand-in (see BackendServer): skill and service listings (issues 14, 15).
 */
package stubs.server;

public class SkillActs implements BackendServer.Acts {

    @Override
    public void register(BackendServer server) {
    }
}

/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IM kit's extension registry (io.rong.imkit, not served): the app registers
 * its input-bar extension modules here at start; the kit's conversation screen reads them.
 */
public class RongExtensionManager {

    private static final RongExtensionManager instance = new RongExtensionManager();

    private final List<DefaultExtensionModule> modules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return instance;
    }

    /** Adds the module, once. */
    public synchronized void registerExtensionModule(DefaultExtensionModule module) {
        for (DefaultExtensionModule m : modules) {
            if (m.getClass() == module.getClass()) {
                return;
            }
        }
        modules.add(module);
    }

    public synchronized List<DefaultExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }
}

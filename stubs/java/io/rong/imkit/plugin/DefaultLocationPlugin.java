/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imkit.plugin;

/**
 * Stand-in for RongCloud IM kit's "send location" input-bar plugin (io.rong.imkit.plugin, not
 * served); the kit's chat screen is not in this build.
 */
public class DefaultLocationPlugin implements IPluginModule {
}

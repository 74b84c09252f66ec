/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imkit.plugin;

/**
 * Stand-in for RongCloud IM kit's input-bar plugin type (io.rong.imkit.plugin, not served). The
 * kit's chat screen is not in this build, so no plugin is ever shown or clicked.
 */
public interface IPluginModule {
}

/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imkit.widget.provider;

import io.rong.imkit.plugin.IPluginModule;

/**
 * Stand-in for RongCloud IM kit's "send file" input-bar plugin (io.rong.imkit.widget.provider,
 * not served); the kit's chat screen is not in this build.
 */
public class FilePlugin implements IPluginModule {
}

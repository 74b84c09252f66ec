/* Stand-in for the RongCloud IM SDK (io.rong.*, not served): a plain, never-connected stand-in. */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud IM kit's default input-bar extension (io.rong.imkit, not served): the
 * list of plugins ("+" panel entries) offered in a conversation. The kit's chat screen is not in
 * this build, so the default offers none; subclasses return their own list.
 */
public class DefaultExtensionModule {

    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<IPluginModule>();
    }
}

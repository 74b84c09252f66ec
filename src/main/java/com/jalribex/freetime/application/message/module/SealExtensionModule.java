/*
 * Gives the Rong IM kit chat extension its own plugin list for the input panel: image, location
 * and file, in that order. It extends the kit's default module and overrides only the method that
 * builds that list.
 */
package com.jalribex.freetime.application.message.module;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 填充更多模块，可以自己重写，定义新的模块
 */
public class SealExtensionModule extends DefaultExtensionModule {

    /**
     * A raw list kept across calls. The same instance is returned every time, so a caller that
     * holds an earlier result sees it cleared and refilled.
     */
    ArrayList pluginModuleList;

    /**
     * 如果自定义RongExtension中插件，则重写此方法返回自定义插件列表即可
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // The list is created on the first call and cleared on later calls, so plugins do not pile
        // up across calls.
        if (pluginModuleList == null) {
            pluginModuleList = new ArrayList();
        } else {
            pluginModuleList.clear();
        }
        // conversationType is never read, so every conversation type gets the same three plugins.
        ImagePlugin ipg = new ImagePlugin();//图片
        FilePlugin fip = new FilePlugin();//文件
        DefaultLocationPlugin locationPlugin = new DefaultLocationPlugin();//位置

        // The order of add calls sets the panel order (image, location, file), not the order the
        // plugins are created in above.
        pluginModuleList.add(ipg);
        pluginModuleList.add(locationPlugin);
        pluginModuleList.add(fip);

        return pluginModuleList;
    }
}

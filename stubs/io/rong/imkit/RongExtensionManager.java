// Stand-in for the Rong IM SDK (written from the app's calls).
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/** The registered extension modules; RongIM.init starts the list with a DefaultExtensionModule. */
public class RongExtensionManager {

    private static final RongExtensionManager instance = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<IExtensionModule>();

    public static RongExtensionManager getInstance() {
        return instance;
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }

    public void registerExtensionModule(IExtensionModule module) {
        modules.add(module);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}

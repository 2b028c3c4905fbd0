/*
 * Stand-in for the Presage ad SDK's registry of the actions an ad's page may run (an ad service,
 * not rebuilt here): the SDK's own actions aren't here, so it holds only those registered to it.
 */
package io.presage.actions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionRegistry {

    private static final ActionRegistry instance = new ActionRegistry();
    private static final Map<String, Info> actions = new ConcurrentHashMap<>();

    public static ActionRegistry getInstance() {
        return instance;
    }

    public static void register(String name, Class<? extends NewAction> actionClass) {
        actions.put(name, new Info(actionClass));
    }

    public static Info findAction(String name) {
        return actions.get(name);
    }

    public static class Info {
        private final Class<? extends NewAction> actionClass;

        Info(Class<? extends NewAction> actionClass) {
            this.actionClass = actionClass;
        }

        public Class<? extends NewAction> getActionClass() {
            return actionClass;
        }
    }
}

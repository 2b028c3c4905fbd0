/*
 * Stand-in for the Presage ad SDK's permission checks (an ad service, not rebuilt here): it knows
 * no permission codes and no intents here, so it grants and resolves none.
 */
package io.presage.utils;

public class PermissionChecker {

    private static final PermissionChecker instance = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return instance;
    }

    public boolean hasPermission(int permission) {
        return false;
    }

    public boolean canResolveIntent(String intent) {
        return false;
    }
}

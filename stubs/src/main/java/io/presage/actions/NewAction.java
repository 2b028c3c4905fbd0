/*
 * Stand-in for the Presage ad SDK's action that an ad's page may run (an ad service, not rebuilt
 * here).
 */
package io.presage.actions;

public abstract class NewAction {

    public abstract void execute();
}

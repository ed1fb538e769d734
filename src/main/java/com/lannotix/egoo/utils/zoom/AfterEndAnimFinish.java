/*
 * Declares a single no-argument callback, doSomething, that returns nothing.
 */
package com.lannotix.egoo.utils.zoom;

public interface AfterEndAnimFinish {

    public abstract void doSomething();
}

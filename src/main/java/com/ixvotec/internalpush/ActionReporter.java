/*
 * Callback that reports an action on a package, along with whether it is installed.
 */
package com.ixvotec.internalpush;

public interface ActionReporter {
    void reportAction(String pkg, String proId, boolean isInstalled);

}

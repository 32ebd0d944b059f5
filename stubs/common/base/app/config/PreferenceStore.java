/*
 * Stand-in: a name under which the app reads the cloud-config SDK's local store. It is the same
 * store as com.ijinshan.cloudconfig.common.CommonConfig (getInstanse() is inherited).
 */
package common.base.app.config;

import com.ijinshan.cloudconfig.common.CommonConfig;

public class PreferenceStore extends CommonConfig {
    private PreferenceStore() {
    }
}

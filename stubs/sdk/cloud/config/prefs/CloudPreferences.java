/*
 * Stand-in: a name under which the app reads the cloud-config SDK's local store. It is the same
 * store as com.ijinshan.cloudconfig.common.CommonConfig (getInstanse() is inherited).
 */
package sdk.cloud.config.prefs;

import com.ijinshan.cloudconfig.common.CommonConfig;

public class CloudPreferences extends CommonConfig {
    private CloudPreferences() {
    }
}

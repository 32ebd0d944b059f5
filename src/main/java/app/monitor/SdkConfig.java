package app.monitor;

import app.config.ReportInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 用来获取远程配置用的
 */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public SdkConfig() {
    }

    /**
     * 获取开关默认状态， 0关闭。 1表示开启
     * @param page 开关所属页面
     * @return 获取开关默认状态
     */
    public int getDefaultSwitch(String page) {
        // Only "notification_bar" defaults to off. Every other page defaults to on.
        if ("notification_bar".equals(page)) {
            return 0;
        }
        return 1;
    }

    public ReportInfo hostProduct;
    private Integer limitReadDataSize = 0;
    private Set<String> limitInterceptorSize = new HashSet<>();
    private Set<String> blackApps = new HashSet<>();

    public ReportInfo getHostProduct() {
        return hostProduct;
    }

    // 此处处理时直接覆盖，不会涉及业务处理
    public void setHostProduct(ReportInfo pi) {
        this.hostProduct = pi;
    }

    public final String getBaseUrl() {
        return "https://config.service.example/app";
    }

    /**
     * 单个receiver是否开启
     * @param receiver receiver 名称
     * @return 是否开启
     */
    public final boolean isReceiverEnabled(String receiver) {
        // Only a value of exactly 1 enables the receiver. 0, 2 or any other value disables it.
        return ContextUtils.getIntConfig(receiver, "receiver_switch", getDefaultSwitch(receiver)) == 1;
    }

}

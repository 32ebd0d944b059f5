package com.ixvotec.internalpush.data;

/**
 * What the exit-game push shows; the same fields as a card.
 */
public class ExitGameInfo extends PromotionInfo {
    public ExitGameInfo(PromotionItem item, boolean showRedDot) {
        super(item.getProId(), item.getPkgName(), item.getProName(), item.getLocalPathIconImg(), item.getTitle(),
                item.getSubtitle(), item.getButtonTxt(), item.getProType(), item.getRewardCounts(), item.getJumpType(),
                item.getJumpUrl(), showRedDot, item.getDefaultJumpUrl(), item.getPriority(), item.getInstallTime());
    }
}

package com.ixvotec.internalpush.data;

/**
 * What the exit-game push shows; the same fields as a card.
 */
public class ExitGameInfo extends PromotionInfo {
    public ExitGameInfo(PromotionItem item, boolean showRedDot) {
        super(item, showRedDot);
    }
}

package com.ixvotec.internalpush.data;

/**
 * The result page card as the game hands it back (its JSON).
 */
public class ResultCardItem extends PromotionInfo {
    public ResultCardItem(String json) {
        super(json);
    }
}

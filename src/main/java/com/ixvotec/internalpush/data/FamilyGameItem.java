package com.ixvotec.internalpush.data;

/**
 * A family games card as the game hands it back (its JSON).
 */
public class FamilyGameItem extends BannerItem {
    public FamilyGameItem(String json) {
        super(json);
    }
}

package com.ixvotec.policy.gdpr;

/**
 * Answer of the GDPR policy dialog: positive when the user agrees, negative when they leave it.
 */
public interface GdprDialogListener {
    void onPositiveClick();

    void onNegativeClick();
}

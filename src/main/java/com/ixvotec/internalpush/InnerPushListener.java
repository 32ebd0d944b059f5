package com.ixvotec.internalpush;

import java.util.ArrayList;

import com.ixvotec.base.util.SceneUtil;

/**
 * Host callbacks that let inner push open a level or add sections.
 */
public interface InnerPushListener extends SceneUtil.SceneCallback {

    void innerPushJumpToLevel(String sectionName);

    void innerPushAddSections(ArrayList<String> sections);
}

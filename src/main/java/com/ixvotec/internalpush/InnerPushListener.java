/*
 * Scene callback that also receives a section name to jump to and a list of section names to add.
 */
package com.ixvotec.internalpush;

import java.util.ArrayList;

import com.ixvotec.base.util.scene.SceneCallback;

public interface InnerPushListener extends SceneCallback {

    void innerPushJumpToLevel(String sectionName);

    void innerPushAddSections(ArrayList<String> sections);
}

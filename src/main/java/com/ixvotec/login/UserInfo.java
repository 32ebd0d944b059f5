package com.ixvotec.login;

/**
 * The player's own id and name, as the game reports them in getPlayerInfo.
 */
public class UserInfo {
	public String id;
	public String name;

	public UserInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

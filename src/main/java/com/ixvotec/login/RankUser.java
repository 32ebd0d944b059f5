/*
 * One ranking entry, filled by LoginManager's two JSON parsers.
 */
package com.ixvotec.login;

public class RankUser {
	public String fbid;
	public int score;
	public int crown;
	public int star;
	public int level;
	public String nickname;
	public String pic;
}

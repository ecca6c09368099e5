// Stand-in for the Gotye chat SDK's user: its name (the login id), nickname, info, gender and icon.
package com.gotye.api;

import java.io.Serializable;

/**
 * Only name is set by the constructor; gender starts as SEX_IGNORE and the other fields as null.
 */
public class GotyeUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String nickname;
	private String info;
	private GotyeUserGender gender = GotyeUserGender.SEX_IGNORE;
	private GotyeMedia icon;

	public GotyeUser(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public GotyeUserGender getGender() {
		return gender;
	}

	public void setGender(GotyeUserGender gender) {
		this.gender = gender;
	}

	public GotyeMedia getIcon() {
		return icon;
	}

	public void setIcon(GotyeMedia icon) {
		this.icon = icon;
	}
}

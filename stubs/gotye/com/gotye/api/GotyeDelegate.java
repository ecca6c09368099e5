// Stand-in for the Gotye chat SDK's listener: every callback does nothing until overridden.
package com.gotye.api;

import java.util.List;

public class GotyeDelegate {
	public void onLogout(int code) {
	}

	public void onGetUserDetail(int code, GotyeUser user) {
	}

	public void onModifyUserInfo(int code, GotyeUser user) {
	}

	public void onDownloadMedia(int code, GotyeMedia media) {
	}

	public void onSearchUserList(int code, int page, List<GotyeUser> data, List<GotyeUser> totalList) {
	}

	public void onSearchGroupList(int code, int page, List<GotyeGroup> data, List<GotyeGroup> totalGroups) {
	}

	public void onReceiveMessage(GotyeMessage message) {
	}

	public void onReceiveNotify(GotyeNotify notify) {
	}
}

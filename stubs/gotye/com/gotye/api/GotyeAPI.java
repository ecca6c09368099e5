// Stand-in for the Gotye chat SDK (no network, one process): it keeps the users it has seen in memory,
// tracks the login, and answers requests through the listeners' callbacks on the main looper.
// pushMessage, pushNotify and pushKick stand for what the chat server pushes: an incoming message, a
// notify such as a group invitation, and a login elsewhere.
package com.gotye.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login accepts any non-null name without checking the password and posts no callback. Logout and
 * pushKick clear the login and post onLogout with 0 or 600. Users are created the first time a
 * name is used, so every detail, search or modify request succeeds with code 0 on the one shared
 * object kept in the map.
 */
public class GotyeAPI {
	private static GotyeAPI instance;
	private final List<GotyeDelegate> listeners = new CopyOnWriteArrayList<GotyeDelegate>();
	private final Map<String, GotyeUser> users = new HashMap<String, GotyeUser>();
	private GotyeUser loginUser;

	public static synchronized GotyeAPI getInstance() {
		if (instance == null) {
			instance = new GotyeAPI();
		}
		return instance;
	}

	public void init(Context context, String appKey) {
	}

	public void initIflySpeechRecognition() {
	}

	public void beginReceiveOfflineMessage() {
	}

	public void addListener(GotyeDelegate delegate) {
		if (!listeners.contains(delegate)) {
			listeners.add(delegate);
		}
	}

	public void removeListener(GotyeDelegate delegate) {
		listeners.remove(delegate);
	}

	public synchronized void login(String name, String password) {
		if (name != null) {
			loginUser = user(name);
		}
	}

	public void logout() {
		endLogin(0);
	}

	public synchronized int isOnline() {
		return loginUser == null ? 0 : 1;
	}

	public synchronized GotyeUser getLoginUser() {
		return loginUser;
	}

	public void getUserDetail(GotyeUser user, boolean forceRequest) {
		if (user == null) {
			return;
		}
		final GotyeUser detail = user(user.getName());
		post(new Callback() {
			public void run(GotyeDelegate delegate) {
				delegate.onGetUserDetail(0, detail);
			}
		});
	}

	public void reqModifyUserInfo(GotyeUser user, String iconPath) {
		if (user == null) {
			return;
		}
		final GotyeUser stored = user(user.getName());
		stored.setNickname(user.getNickname());
		stored.setInfo(user.getInfo());
		stored.setGender(user.getGender());
		if (iconPath != null) {
			stored.setIcon(new GotyeMedia(iconPath, "file://" + iconPath));
		}
		post(new Callback() {
			public void run(GotyeDelegate delegate) {
				delegate.onModifyUserInfo(0, stored);
			}
		});
	}

	public void downloadMedia(final GotyeMedia media) {
		if (media == null) {
			return;
		}
		post(new Callback() {
			public void run(GotyeDelegate delegate) {
				delegate.onDownloadMedia(0, media);
			}
		});
	}

	public void reqSearchUserList(final int page, String name, String nickname, GotyeUserGender gender) {
		final List<GotyeUser> found = new ArrayList<GotyeUser>();
		if (name != null && name.length() > 0) {
			found.add(user(name));
		}
		post(new Callback() {
			public void run(GotyeDelegate delegate) {
				delegate.onSearchUserList(0, page, found, found);
			}
		});
	}

	public void pushMessage(final GotyeMessage message) {
		post(new Callback() {
			public void run(GotyeDelegate delegate) {
				delegate.onReceiveMessage(message);
			}
		});
	}

	public void pushNotify(final GotyeNotify notify) {
		post(new Callback() {
			public void run(GotyeDelegate delegate) {
				delegate.onReceiveNotify(notify);
			}
		});
	}

	public void pushKick() {
		endLogin(600);
	}

	private void endLogin(final int code) {
		synchronized (this) {
			loginUser = null;
		}
		post(new Callback() {
			public void run(GotyeDelegate delegate) {
				delegate.onLogout(code);
			}
		});
	}

	private synchronized GotyeUser user(String name) {
		GotyeUser user = users.get(name);
		if (user == null) {
			user = new GotyeUser(name);
			users.put(name, user);
		}
		return user;
	}

	private interface Callback {
		void run(GotyeDelegate delegate);
	}

	private void post(final Callback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (GotyeDelegate delegate : listeners) {
					callback.run(delegate);
				}
			}
		});
	}
}

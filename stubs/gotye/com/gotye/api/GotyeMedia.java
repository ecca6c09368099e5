// Stand-in for the Gotye chat SDK's media file (no network): a local path and the url it is known by.
package com.gotye.api;

import java.io.Serializable;

public class GotyeMedia implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;
	private String url;

	public GotyeMedia(String path, String url) {
		this.path = path;
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}
}

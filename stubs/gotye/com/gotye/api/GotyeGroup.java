// Stand-in for the Gotye chat SDK's group: an id and a name.
package com.gotye.api;

import java.io.Serializable;

public class GotyeGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;

	public GotyeGroup(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

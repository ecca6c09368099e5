// Stand-in for the Gotye chat SDK's notification: a group invitation from a user.
package com.gotye.api;

public class GotyeNotify {
	private GotyeUser sender;
	private GotyeGroup from;

	public GotyeNotify(GotyeUser sender, GotyeGroup from) {
		this.sender = sender;
		this.from = from;
	}

	public GotyeUser getSender() {
		return sender;
	}

	public GotyeGroup getFrom() {
		return from;
	}
}

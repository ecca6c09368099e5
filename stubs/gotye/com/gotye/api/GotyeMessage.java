// Stand-in for the Gotye chat SDK's received message: its sender, type and text.
package com.gotye.api;

public class GotyeMessage {
	private GotyeUser sender;
	private GotyeMessageType type;
	private String text;

	public GotyeMessage(GotyeUser sender, GotyeMessageType type, String text) {
		this.sender = sender;
		this.type = type;
		this.text = text;
	}

	public GotyeUser getSender() {
		return sender;
	}

	public GotyeMessageType getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}

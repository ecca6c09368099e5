// Stand-in for the Gotye chat SDK's message types.
package com.gotye.api;

public enum GotyeMessageType {
	GotyeMessageTypeText, GotyeMessageTypeImage, GotyeMessageTypeAudio, GotyeMessageTypeUserData
}

// Stand-in for the Gotye chat SDK's user gender.
package com.gotye.api;

public enum GotyeUserGender {
	SEX_IGNORE
}

/*
 * Wraps a chat user and compares wrappers, or a wrapper with a bare user, as equal when their user
 * names match.
 */
package com.lorvitra.kpxc.bean;

import com.gotye.api.GotyeUser;

public class GotyeUserProxy
{
	public GotyeUser gotyeUser;
	public String firstChar;

	public GotyeUserProxy(GotyeUser gotyeUser)
	{
		this.gotyeUser = gotyeUser;
	}

	@Override
	public boolean equals(Object o)
	{
		if (null == o)
			return false;
		GotyeUser r = o instanceof GotyeUserProxy ? ((GotyeUserProxy) o).gotyeUser : (GotyeUser) o;
		return r.getName().equals(this.gotyeUser.getName());
	}
}

package com.cn.zalmenia.android.model.beans;

/**
 * The logged-in user: name, password, and the authority ("<token type> <access token>") that
 * HttpClientUtil sends as the Authorization header.
 */
public class UserInfoBean {

	private String userName;
	private String password;
	private String authority;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}
}

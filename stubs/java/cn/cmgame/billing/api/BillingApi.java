/*
 * Stand-in for the billing SDK's API object: holds the account signed in to the billing server.
 * Nothing in this project signs a user in, so the account holds no user.
 */
package cn.cmgame.billing.api;

import cn.cmgame.billing.info.UserInfo;

public class BillingApi {
	private static final BillingApi instance = new BillingApi();

	private final Account account = new Account();

	public static BillingApi getInstance() {
		return instance;
	}

	public Account getAccount() {
		return account;
	}

	public UserInfo getUserInfo() {
		return account.getUser();
	}

	public static class Account {
		private UserInfo user;

		public UserInfo getUser() {
			return user;
		}
	}
}

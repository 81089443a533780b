/*
 * Stand-in for the CMCC game community SDK's login controller. No community account can sign in
 * here, so no user is ever logged in.
 */
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;

public class GameCommunityLogin {
	public GameCommunityLogin(Activity activity) {
	}

	public boolean isUserLoggedIn() {
		return false;
	}
}

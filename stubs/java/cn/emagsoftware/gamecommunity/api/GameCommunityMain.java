/*
 * Stand-in for the CMCC game community SDK's GameCommunityMain: the SDK's main instance, made by
 * GameCommunity.initializeSDK (null before), holding the login controller.
 */
package cn.emagsoftware.gamecommunity.api;

public class GameCommunityMain {
	private static GameCommunityMain instance;
	private GameCommunityLogin loginControllor;

	private GameCommunityMain(GameCommunityLogin loginControllor) {
		this.loginControllor = loginControllor;
	}

	static void init(GameCommunityLogin loginControllor) {
		instance = new GameCommunityMain(loginControllor);
	}

	public static GameCommunityMain getInstance() {
		return instance;
	}

	public GameCommunityLogin getLoginControllor() {
		return loginControllor;
	}

	public void setLoginControllor(GameCommunityLogin loginControllor) {
		this.loginControllor = loginControllor;
	}
}

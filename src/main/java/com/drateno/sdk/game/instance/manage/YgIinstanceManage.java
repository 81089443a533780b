package com.drateno.sdk.game.instance.manage;

/**
 * A singleton that YgInstanceManage can tear down.
 */
public interface YgIinstanceManage {
	public void destroyInstance();
}

package com.drateno.sdk.game.instance.manage;

import com.lorbeto.share.android.utils.YLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of managers keyed by string. destroyInstance tears down every registered manager and
 * drops the singleton.
 */
public class YgInstanceManage {
	private static final String		TAG = "YgInstanceManage";
	private static YgInstanceManage instance;
	private ConcurrentHashMap<String, YgIinstanceManage> mManageMap = new ConcurrentHashMap<String, YgIinstanceManage>();

	private YgInstanceManage() {
	}

	public static YgInstanceManage getInstance() {
		if (null == instance) {
			instance = new YgInstanceManage();
		}
		return instance;
	}

	public void addManage(String key, YgIinstanceManage manage) {
		// A null key or manager is ignored. A duplicate key replaces the earlier manager.
		if (mManageMap != null && key != null && manage != null) {
			mManageMap.put(key, manage);
		}
	}

	public YgIinstanceManage getManage(String key) {
		if (mManageMap != null && key != null) {
			return mManageMap.get(key);
		}
		return null;
	}

	public void destroyInstance() {
		// Managers are destroyed before the singleton is dropped. After this, the old object's
		// map is null, so addManage ignores calls and getManage returns null.
		destroyManages();
		instance = null;
	}

	/**
	 * Destroys every registered manager and releases the map.
	 */
	private void destroyManages() {
		YLog.i(TAG, "start destroyManages ");
		if (mManageMap != null) {
			int size = mManageMap.size();
			YgIinstanceManage[] manageList = new YgIinstanceManage[size];
			// Managers are destroyed from an array copy of the values, not while iterating the
			// map.
			mManageMap.values().toArray(manageList);
			for (int i = 0; i < size; i++) {
				YgIinstanceManage manage = manageList[i];
				if (manage != null) {
					manage.destroyInstance();
				}
			}
			mManageMap.clear();
			mManageMap = null;
		}
	}
}

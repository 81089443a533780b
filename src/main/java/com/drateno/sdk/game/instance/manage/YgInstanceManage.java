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
	private ConcurrentHashMap<String, YgIinstanceManage> mManageList = new ConcurrentHashMap<String, YgIinstanceManage>();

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
		if (mManageList != null && key != null && manage != null) {
			mManageList.put(key, manage);
		}
	}

	public YgIinstanceManage getManage(String key) {
		if (mManageList != null && key != null) {
			return mManageList.get(key);
		}
		return null;
	}

	public void destroyInstance() {
		// Managers are destroyed before the singleton is dropped. After this, the old object's
		// list is null, so addManage ignores calls and getManage returns null.
		destroyManages();
		if (null != instance) {
			instance = null;
		}
	}

	/**
	 * Destroys every registered manager and releases the list.
	 */
	private void destroyManages() {
		YLog.i(TAG, "start destroyManages ");
		if (mManageList != null) {
			int size = mManageList.size();
			YgIinstanceManage[] manageList = new YgIinstanceManage[size];
			// Managers are destroyed from an array copy of the values, not while iterating the
			// map.
			mManageList.values().toArray(manageList);
			for (int i = 0; i < size; i++) {
				YgIinstanceManage temp = manageList[i];
				if (temp != null) {
					temp.destroyInstance();
				}
			}
			mManageList.clear();
			mManageList = null;
		}
	}
}

package com.drateno.CS006.townsmen7newworld;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}

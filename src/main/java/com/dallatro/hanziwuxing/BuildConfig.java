package com.dallatro.hanziwuxing;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

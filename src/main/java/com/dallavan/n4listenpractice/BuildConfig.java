package com.dallavan.n4listenpractice;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

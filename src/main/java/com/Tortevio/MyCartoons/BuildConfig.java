package com.Tortevio.MyCartoons;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.velrania.imagesrecover;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

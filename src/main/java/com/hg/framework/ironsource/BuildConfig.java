package com.hg.framework.ironsource;

public final class BuildConfig {
}

package com.hg.framework.adcolony;

public final class BuildConfig {
}

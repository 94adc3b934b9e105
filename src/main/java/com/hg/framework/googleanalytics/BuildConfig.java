package com.hg.framework.googleanalytics;

public final class BuildConfig {
}

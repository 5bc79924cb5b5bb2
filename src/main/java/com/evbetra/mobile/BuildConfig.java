package com.evbetra.mobile;

public final class BuildConfig {}

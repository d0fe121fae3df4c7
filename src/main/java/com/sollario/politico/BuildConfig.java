package com.sollario.politico;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

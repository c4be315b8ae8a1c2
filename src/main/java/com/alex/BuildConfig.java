package com.alex;

public final class BuildConfig {
}

package com.talsaria.wangfeng.latte;

public final class BuildConfig {
}

package com.hikvision.hikconnect.evbeza;

public final class BuildConfig {
}

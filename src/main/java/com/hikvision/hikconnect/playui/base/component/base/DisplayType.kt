package com.hikvision.hikconnect.playui.base.component.base

/**
 * How a page component shows on a page of several play windows: once for the page (UNITY) or on
 * each window (MULTIPLE).
 */
enum class DisplayType {
    UNITY, MULTIPLE
}

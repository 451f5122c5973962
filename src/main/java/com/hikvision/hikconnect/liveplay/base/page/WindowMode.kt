package com.hikvision.hikconnect.liveplay.base.page

/** How many play windows the live page shows at once. */
enum class WindowMode(val count: Int, val columns: Int) {
    ONE(1, 1), FOUR(4, 2);

    companion object {
        /** One window for a count of 1 or less, else four. */
        fun of(count: Int) = if (count <= 1) ONE else FOUR
    }
}

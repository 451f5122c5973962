/*
 * Lists the entries of the live view's "more" menu, each pairing a title string resource with a
 * selector drawable for its icon; callers read the two public ids off the chosen constant.
 */
package com.hikvision.hikconnect.liveplay.main.component.title.widget;

import unnamed.AppResourceIds;

/**
 * 实况界面更多按钮显示模式
 *
 */
public enum LiveMoreMode {
    PLAYBACK(AppResourceIds.string.live_playback,
            AppResourceIds.drawable.common_title_playback_selector),
    DEVICE_SHARE(AppResourceIds.string.live_share,
            AppResourceIds.drawable.live_share_selector),
    DEVICE_SETTING(AppResourceIds.string.setting,
            AppResourceIds.drawable.live_setup_selector),
    DEVICE_FAVOURITE(AppResourceIds.string.live_add_favourite,
            AppResourceIds.drawable.live_favourite_selector),
    INSTRUCTION(AppResourceIds.string.live_instruction, AppResourceIds.drawable.live_instruction_selector)
    ;

    /**
     * Arguments come title first, image second, matching the order used in each constant's
     * declaration.
     */
    LiveMoreMode(int titleResId, int imageResId) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
    }

    public int imageResId;
    public int titleResId;
}

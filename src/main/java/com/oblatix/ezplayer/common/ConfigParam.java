package com.oblatix.ezplayer.common;

/** Debug switches of the engine: keep the raw play or talk stream in the app's Temp folder. */
public class ConfigParam {
    public boolean saveRawPlayStream;
    public boolean saveRawTalkStream;
}

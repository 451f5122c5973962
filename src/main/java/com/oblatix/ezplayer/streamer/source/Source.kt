package com.oblatix.ezplayer.streamer.source

/** Where a streamer's stream comes from. */
interface Source

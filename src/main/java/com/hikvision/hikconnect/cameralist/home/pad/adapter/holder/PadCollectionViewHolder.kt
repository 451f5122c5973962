/*
 * Holds a favourites group card's views in the pad home list, each looked up once by id when the
 * holder is built; the outer item layout comes from PadBaseViewHolder and is sized by
 * PadBaseHolderManager.
 */
package com.hikvision.hikconnect.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

/** A favourites group's card: one picture, or a grid of four, with the group's name. */
class PadCollectionViewHolder(view: View) : PadBaseViewHolder(view) {
    val llCollection: View = view.findViewById(R.id.collection_layout)
    /**
     * Whatever its name says, this is the card's name_tv view.
     */
    val tvCategoryId: TextView = view.findViewById(R.id.name_tv)
    val llAddChannel: View = view.findViewById(R.id.add_channel_layout)
    val ivSetting: ImageView = view.findViewById(R.id.setting_iv)
    val llPreview: View = view.findViewById(R.id.preview_layout)
    val ivSinglePrivew: ImageView = view.findViewById(R.id.single_preview_iv)
    val ivScreenCaptureHint: ImageView = view.findViewById(R.id.capture_hint_iv)
    /**
     * The four grid pictures are kept as separate fields, preview1_iv through preview4_iv.
     */
    val ivColumnThreePrivew1: ImageView = view.findViewById(R.id.preview1_iv)
    val ivColumnThreePrivew2: ImageView = view.findViewById(R.id.preview2_iv)
    val ivColumnThreePrivew3: ImageView = view.findViewById(R.id.preview3_iv)
    val ivColumnThreePrivew4: ImageView = view.findViewById(R.id.preview4_iv)
}

/*
 * Routes to local management, either from a given AppCompatActivity or with no argument at all.
 */
package com.videogo.arouter.localmgt

import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.template.IProvider

interface LocalMgtService : IProvider {

    fun openLocalMgtPage(context: AppCompatActivity)
    fun openLocalMgt()
}

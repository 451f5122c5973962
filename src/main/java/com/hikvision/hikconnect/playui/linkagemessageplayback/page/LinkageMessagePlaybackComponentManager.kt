/*
 * Builds the fixed set of components for the linkage message playback page. Every component then
 * gets a reference to the same shared list, so each one can reach all the others.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.page

import com.hikvision.hikconnect.playui.base.page.ComponentManager
import unnamed.FlowCounter
import unnamed.LinkageMessagePlaybackFactory
import unnamed.LinkageMessagePlaybackMain
import unnamed.PaginationComponent
import unnamed.RecordComponent
import unnamed.ZoomComponent

/**
 * description：组装UI界面页需要的所有组件.
 * 每一个子组件都可以获取对所有组件的访问.
 */
class LinkageMessagePlaybackComponentManager(playFragment: LinkageMessagePlaybackFragment) : ComponentManager(playFragment) {
    init {
        // The array order here is the order in which the components enter the manager's list.
        val components = arrayOf(
            //单播放页主逻辑组件
            LinkageMessagePlaybackMain(playFragment),
            //缩放组件
            ZoomComponent(playFragment),
            LinkageMessagePlaybackFactory(playFragment),
            RecordComponent(playFragment),
            PaginationComponent(playFragment),
            FlowCounter(playFragment)

        )

        this.components.addAll(components)
        // siblings is set to the manager's own list, not this local array. That is why it comes
        // after addAll, so each component sees the complete list.
        components.forEach { it.siblings = this.components }
    }
}

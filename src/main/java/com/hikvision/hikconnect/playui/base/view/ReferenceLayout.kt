/*
 * Makes each added child fill this frame and, when referenceId is set, places an invisible Space
 * with that id inside the child so its contents can align to referenceRect. From the added child
 * it walks down through ViewGroups that have exactly one match_parent child until it meets a
 * RelativeLayout or ConstraintLayout, and inserts the Space there at index 0, sized and offset by
 * the rect. Each Space is kept in spaces, so setting referenceRect later rebuilds their layout
 * params, and removeView drops the Space found under the referenceId tag.
 */
package com.hikvision.hikconnect.playui.base.view

import android.content.Context
import android.graphics.Rect
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Space
import unnamed.ResourceIds3

/**
 * 辅助对齐窗口<br></br>
 * 定义矩形框, 使子控件View与指定的矩形区域重合
 */

class ReferenceLayout @JvmOverloads constructor(
        context : Context,
        attrs : AttributeSet? = null,
        defStyleAttr : Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read from the referenceId attribute; 0 or less adds no Space. It is also used as a view tag
     * key, which Android only accepts for an id declared in the app's resources.
     */
    var referenceId : Int = 0
    private val spaces  = arrayListOf<Space>()

    /**
     * 矩形框坐标
     */
    var referenceRect : Rect = Rect()
        set(value) {
            if (field != value) {
                // Copies into the existing Rect instead of keeping the caller's object, so later
                // edits to the passed Rect do not change this field.
                field.set(value)
                if (referenceId > 0) {
                    spaces.forEach {
                        val parent = it.parent
                        val params: ViewGroup.LayoutParams = when (parent) {
                            is RelativeLayout   -> createRelativeParams(field)
                            is ConstraintLayout -> createConstraintParams(field)
                            else                -> createMarginParams(value)
                        }
                        it.layoutParams = params
                        // Both the container and the Space are asked to lay out again so the new
                        // size and margins take effect.
                        it.parent.requestLayout()
                        it.requestLayout()
                    }
                }
            }
        }

    init {
        val array = context.obtainStyledAttributes(attrs, ResourceIds3.StyleableRes.ReferenceLayout)
        referenceId = array.getInt(ResourceIds3.StyleableRes.ReferenceLayout_referenceId, 0)
        array.recycle()
    }

    override fun addView(child : View?, index : Int, params : ViewGroup.LayoutParams) {
        // 防止childView设置为wrap, 禁止wrap
        params.width = -1
        params.height = -1

        // 如果存在指定的矩形辅助框
        if (referenceId > 0) {
            var view = child
            while (true) {
                // 如果added Child 是 相对布局, 添加辅助对齐的Space
                if (view is RelativeLayout || view is ConstraintLayout) {
                    val space = Space(context)
                    val targetId = referenceId
                    // 设置id
                    space.id = targetId
                    // The Space is tagged on both the container and the added child so removeView,
                    // which receives the added child, can find it.
                    view!!.setTag(targetId, space)
                    child?.setTag(targetId, space)
                    spaces.add(space)

                    val spaceParams = when(view) {
                        is RelativeLayout -> createRelativeParams(referenceRect)
                        is ConstraintLayout -> createConstraintParams(referenceRect)
                        else -> createMarginParams(referenceRect)
                    }

                    (view as ViewGroup).addView(space, 0, spaceParams)
                    break
                }

                // 如果可以认为其本身是辅助对齐容器
                if (view is ViewGroup
                        && view.childCount == 1) {
                    // Example: an added FrameLayout whose only child is a match_parent
                    // ConstraintLayout leads the loop to that ConstraintLayout; if that child were
                    // wrap_content, the loop stops and no Space is added.
                    val childView = view.getChildAt(0)
                    // 子view有 params 且宽高都是match_parent, 继续向下查找
                    if (childView.layoutParams != null
                            && childView.layoutParams.width == -1
                            && childView.layoutParams.height == -1) {
                        view = childView
                        continue
                    }
                }
                break
            }
        }
        super.addView(child, index, params)
    }

    override fun removeView(view: View?) {
        super.removeView(view)
        val space = view?.getTag(referenceId)
        if(space != null) {
            spaces.remove(space)
        }
    }


    private fun createMarginParams(rect : Rect): ViewGroup.LayoutParams {
        // For a rect (10, 20, 110, 70) this gives width 100, height 50, leftMargin 10 and
        // topMargin 20.
        val params = MarginLayoutParams(rect.width(), rect.height())
        params.topMargin = rect.top
        params.leftMargin = rect.left
        return params
    }

    private fun createRelativeParams(rect : Rect): RelativeLayout.LayoutParams {
        val params = RelativeLayout.LayoutParams(rect.width(), rect.height())
        params.topMargin = rect.top
        params.leftMargin = rect.left
        return params
    }

    private fun createConstraintParams(rect : Rect): ConstraintLayout.LayoutParams {
        val params = ConstraintLayout.LayoutParams(rect.width(), rect.height())
        // Margins only offset from sides the view is constrained to, so the Space is tied to the
        // parent's top and left.
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        params.topMargin = rect.top
        params.leftMargin = rect.left
        return params
    }
}

/*
 * Dialog fragment that lets the user pick a time display pattern from a TimeFormatPicker and
 * reports the choice through onConfirmListener. onViewCreated wires the picker so every change
 * overwrites selectedPattern, then preselects the pattern whose patternInt matches the
 * "current_select_index" argument, falling back to the first item. Confirm passes selectedPattern
 * to the listener and dismisses, while cancel only dismisses. A lazily built id-to-view map serves
 * getCachedView and is emptied in onDestroyView.
 */
package com.hikvision.hikconnect.devicesetting.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.devicesetting.widget.timepiker.TimeFormatPicker
import com.hikvision.hikconnect.devicesetting.widget.timepiker.TimePaternData
import com.videogo.app.BaseDialog
import unnamed.ResourceIds

class ChooseTimeDialog : BaseDialog() {
    /**
     * Receives the pattern current at confirm time, which the picker listener may have replaced,
     * including with null.
     */
    var onConfirmListener: ((TimePaternData?)-> Unit)?  = null

    private var selectedPattern: TimePaternData?  = null
    private var viewCache: HashMap<Int, View>?  = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(2, ResourceIds.StyleRes.BottomDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog exists; the modified attributes are assigned back so the window
        // applies the new gravity and size, and this throws if the dialog or its window is null.
        val lp = dialog!!.window!!.attributes
        lp.gravity = 80
        lp.width = -1
        lp.height = -2
        dialog!!.window!!.attributes = lp
    }





    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceIds.LayoutRes.choose_date_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var cancel = view.findViewById<View>(ResourceIds.IdRes.cancel)
        var confirm = view.findViewById<View>(ResourceIds.IdRes.confirm)
        var picker = view.findViewById<TimeFormatPicker>(ResourceIds.IdRes.chooseTimeFormatPicker)
        picker.setOnTimeFormatChangeListener(object : TimeFormatPicker.OnTimeFormatChangeListener {
            public override fun onTimeFormatChange(data: TimePaternData?) {
                selectedPattern = data
            }
        })
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onConfirmListener != null) {
                    onConfirmListener!!(selectedPattern)
                }

                dismiss()
            }
        })
        // Preselect the pattern passed in the arguments, falling back to the first one
        for (data in TimeFormatPicker.getItems()) {
            // arguments!! throws if the dialog was shown without arguments; a missing key reads as
            // 0, which matches an item whose patternInt is 0.
            if (data.patternInt.equals(this.arguments!!.getInt("current_select_index", 0))) {
                selectedPattern = data
                break
            }
        }
        if (selectedPattern == null) {
            // Indexing throws if getItems() is empty.
            selectedPattern = TimeFormatPicker.getItems()[0]
        }
        // The picker is positioned by the pattern's patternInt, so the preselection and any
        // listener-driven choice agree.
        picker.setCurrentItem(selectedPattern!!.patternInt)
    }

    public override fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var view: View? = viewCache!!.get(id)
        if (view == null) {
            // Before the view is created or after it is destroyed, nothing is cached and null is
            // returned.
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            // A null lookup result is stored too, but a null entry reads as a miss, so the search
            // repeats on the next call.
            viewCache!!.put(id, view)
        }
        return view
    }

    public override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so clearing them makes a recreated view
        // be looked up afresh.
        clearViewCache()
    }



}

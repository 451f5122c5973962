package com.videogo.widget.sdk;

/** The listeners of the app's own adapter views (ZoomGallery). */
public final class AdapterView {

    private AdapterView() {
    }

    /** Hears which page the view has come to rest on. */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}

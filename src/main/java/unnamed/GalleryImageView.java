/*
 * Shows a gallery picture at a fixed page size given when it is made, scaled to fit inside and
 * centred.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** A gallery page's picture, fitted into the page's size. */
public class GalleryImageView extends ImageView {

    private final int pageWidth;
    private final int pageHeight;

    public GalleryImageView(Context context, int pageWidth, int pageHeight) {
        super(context);
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either side is zero or negative, normal measuring from the parent's specs is used.
        // For example, 1080 by 0 measures as a plain ImageView would.
        if (pageWidth > 0 && pageHeight > 0) {
            setMeasuredDimension(pageWidth, pageHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * Supplies a Gallery with Image entries: entries of type 1 or 2 get an inflated layout with a play
 * button, and other entries get a GalleryImageView sized from setItemSize. getView loads each
 * entry's filePath as a centre-cropped bitmap through Glide and records the size of the most
 * recently delivered bitmap. setHiddenPositions makes one image and one play button invisible by
 * position, and the change shows on the next getView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.videogo.filesmgt.Image;

import java.util.List;

public final class ImageGalleryAdapter extends BaseAdapter {
/**
 * Size of whichever bitmap arrived last, from any position, not of a particular item.
 */
public int imageHeight;
/**
 * Read only when a play row is inflated, so it must be set before the first such row; rows already
 * built keep the listener they were given.
 */
public View.OnClickListener playClickListener = null;
public List<Image> images;
private Context context;
private int itemWidth = 0;
private int itemHeight = 0;
/**
 * Subtracted from itemHeight for picture views.
 */
public int spacing = 0;
public int imageWidth;
/**
 * -1 hides nothing, since positions start at 0.
 */
private int hiddenPosition = -1;
private int hiddenPlayPosition = -1;

public ImageGalleryAdapter(Context context, List<Image> images) {
    this.images = images;
    this.context = context;
}

@Override
public final int getCount() {
    // A null list counts as empty.
    if (this.images != null) {
        return this.images.size();
    }
    return 0;
}

@Override
public final Object getItem(int position) {
    return getImage(position);
}


@Override
public final long getItemId(int position) {
    return position;
}

@Override
public final View getView(final int position, View convertView, ViewGroup parent) {
    GalleryViewHolder holder;
    if (convertView == null) {
        holder = new GalleryViewHolder();
        if (getItemViewType(position) == 1) {
            convertView = LayoutInflater.from(this.context).inflate(GalleryResources.layout.preview_gallery_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(GalleryResources.id.imagedetail_video_imageview);
            holder.playButton = (ImageButton) convertView.findViewById(GalleryResources.id.imagedetail_playback_play_btn);
            holder.playButton.setOnClickListener(this.playClickListener);
        } else {
            // Built with itemWidth and itemHeight minus spacing, using their values at this
            // moment.
            holder.imageView = new GalleryImageView(this.context, this.itemWidth, this.itemHeight - this.spacing);
            holder.imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
            convertView = holder.imageView;
        }
        convertView.setTag(holder);
    } else {
        holder = (GalleryViewHolder) convertView.getTag();
    }
    Image img = null;
    // A position past the end leaves img null, so no load starts and the view keeps whatever
    // bitmap it last showed.
    if (this.images.size() > position) {
        img = this.images.get(position);
    }
    if (img != null) {
        RequestBuilder<Bitmap> request = Glide.with(this.context).asBitmap().dontAnimate().placeholder(GalleryResources.drawable.my_cover620);
        String url;
        // Types 1 and 2 (videos) load a frame of the clip in their file, the others (pictures) their file.
        if ((img.type != 1) && (img.type != 2)) {
            url = img.filePath;
        } else {
            url = img.filePath;
        }
        // When the bitmap arrives, the target sets it on the holder's view and overwrites
        // imageWidth and imageHeight.
        request.load(url).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap bitmap = resource;
                holder.imageView.setImageBitmap(bitmap);
                imageHeight = bitmap.getHeight();
                imageWidth = bitmap.getWidth();
            }
        });
    }
    // Visibility is applied again on each bind because recycled views keep their last state.
    holder.imageView.setVisibility(position == this.hiddenPosition ? View.INVISIBLE : View.VISIBLE);
    if (getItemViewType(position) == 1) {
        holder.playButton.setVisibility(position == this.hiddenPlayPosition ? View.INVISIBLE : View.VISIBLE);
    }
    return convertView;
}

public final void setItemSize(int width, int height) {
    this.itemWidth = width;
    this.itemHeight = height;
}

public final void setHiddenPositions(int imagePosition, int playPosition) {
    this.hiddenPosition = imagePosition;
    this.hiddenPlayPosition = playPosition;
}

@Override
public final int getViewTypeCount() {
    return 2;
}

@Override
public final int getItemViewType(int position) {
    int viewType = 0;
    Image img = getImage(position);
    if (img != null) {
        if ((img.type != 1) && (img.type != 2)) {
            viewType = 0;
        } else {
            viewType = 1;
        }
    }
    return viewType;
}

public final Image getImage(int position) {
    // Returns null for a null list or for a position outside 0 to size minus 1.
    Image img = null;
    if ((this.images != null) && (position >= 0) && (getCount() > position)) {
        img = this.images.get(position);
    }
    return img;
}

/**
 * playButton stays null in picture rows; getView touches it only when the view type is 1.
 */
public static final class GalleryViewHolder {
    public ImageView imageView;

    public ImageButton playButton;

    GalleryViewHolder() {
    }
}
}

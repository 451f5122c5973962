package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Shows one picture on a surface, scaled to fill it, until stopped; redraws it while the surface
 * is there, and runs the callback once after the first draw.
 */
public class ImageLoadThread extends Thread {

    private final SurfaceHolder holder;
    private final Bitmap bitmap;
    public volatile boolean stopped;
    public volatile Runnable callback;

    public ImageLoadThread(SurfaceHolder holder, Bitmap bitmap) {
        super("AdThread");
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        boolean drawn = false;
        while (!stopped) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                holder.unlockCanvasAndPost(canvas);
                Runnable done = callback;
                if (!drawn && done != null) {
                    done.run();
                }
                drawn = true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

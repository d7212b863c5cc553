// Stand-in for the Android Image Cropper library's CropImageView: an ImageView that keeps its
// bitmap and crops either the whole bitmap or, with a fixed aspect ratio, its largest centred square.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private boolean fixedAspectRatio;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /**
     * Returns a new bitmap holding the crop window's pixels: the largest centred square when the
     * aspect ratio is fixed, else the whole bitmap. Null when there is no (live) bitmap.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = 0;
        int y = 0;
        if (fixedAspectRatio) {
            int side = Math.min(width, height);
            x = (width - side) / 2;
            y = (height - side) / 2;
            width = side;
            height = side;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height);
        if (cropped == bitmap) {
            // createBitmap hands back an immutable source unchanged when the window is all of it.
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            cropped = bitmap.copy(config, false);
        }
        return cropped;
    }
}

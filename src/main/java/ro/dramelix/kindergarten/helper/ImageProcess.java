package ro.dramelix.kindergarten.helper;

import android.graphics.Bitmap;

public class ImageProcess {

    //scales the image so that neither side exceeds maxImageSize, keeping its proportions
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(1f, Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight()));
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }
}

// A small working stand-in for the uCrop library's crop screen: it shows nothing, centre-crops the
// photo to the asked aspect ratio, scales it down to the maximum size and returns it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap photo;
            try (InputStream in = open((Uri) request.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                photo = BitmapFactory.decodeStream(in);
            }
            if (photo == null) {
                throw new IllegalArgumentException("unreadable photo");
            }
            Bitmap cropped = crop(photo, request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            String format = request.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }

    /** file:// Uris are read directly (ContentResolver's file streams need java.io opened to Robolectric), others through the resolver. */
    private InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }

    /** The largest centred part of the photo with the ratio x:y (no ratio keeps it whole), at most maxWidth x maxHeight (0 = no cap, never enlarged). */
    static Bitmap crop(Bitmap photo, float x, float y, int maxWidth, int maxHeight) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        if (x > 0 && y > 0) {
            if (width * y > height * x) {
                width = Math.max(1, Math.round(height * x / y));
            } else {
                height = Math.max(1, Math.round(width * y / x));
            }
        }
        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / width);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / height);
        }
        Bitmap cropped = Bitmap.createBitmap(photo, (photo.getWidth() - width) / 2, (photo.getHeight() - height) / 2, width, height);
        if (scale >= 1f) {
            return cropped;
        }
        return Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }
}

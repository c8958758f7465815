// Stand-in for android-gif-drawable's GifDrawable (its native library can't load here): shows the GIF's first frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            Bitmap frame = BitmapFactory.decodeStream(in);
            if (frame == null) {
                throw new IOException("not a GIF: " + res.getResourceName(id));
            }
            return frame;
        }
    }
}

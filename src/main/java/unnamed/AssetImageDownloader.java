package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.veltavia.smith.apps.MyNamePics.Olvina_GreetingsGridAcivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the grid's "assets://" thumbnails from the app's assets, through the grid screen's
 * context. The loader reads its disc cache copies back through here as file URIs.
 */
public class AssetImageDownloader implements ImageDownloader {

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        if (Scheme.ofUri(imageUri) == Scheme.ASSETS) {
            return Olvina_GreetingsGridAcivity.instance.getAssets().open(Scheme.ASSETS.crop(imageUri));
        }
        return new FileInputStream(Scheme.FILE.crop(imageUri));
    }
}

/*
 * Stand-in for the SolteBex ad SDK's house-ad ("mngperf") adapter: it serves banners only, the
 * picture at the placement's "banner" parameter (the stand-in server's house banner).
 */
package com.soltebex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class MNGMngPerfAdapter extends SolteBexAdapter {

    private final Handler mHandler;

    public MNGMngPerfAdapter(HashMap<String, String> params, Context context, Handler timeoutHandler, int timeOut) {
        super(context, params, timeOut);
        mHandler = timeoutHandler;
    }

    /** Fetches the picture off the main thread and answers on the handler's (the main) thread. */
    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference pref) {
        new Thread(() -> {
            try {
                URLConnection connection = new URL(getServers().get("banner")).openConnection();
                connection.setConnectTimeout(mTimeOut);
                connection.setReadTimeout(mTimeOut);
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) {
                    throw new IOException("The house banner is not a picture");
                }
                mHandler.post(() -> {
                    ImageView banner = new ImageView(mContext);
                    banner.setImageBitmap(bitmap);
                    if (mBannerListener != null) {
                        mBannerListener.bannerDidLoad(banner, 0);
                    }
                });
            } catch (IOException e) {
                mHandler.post(() -> {
                    if (mBannerListener != null) {
                        mBannerListener.bannerDidFail(e);
                    }
                });
            }
        }).start();
        return true;
    }
}

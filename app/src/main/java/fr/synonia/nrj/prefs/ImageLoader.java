package fr.synonia.nrj.prefs;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Loads pictures, from the web or from files, into image views or targets (through Picasso):
 * ImageLoader.with(context).load(url).centerCrop().placeholder(drawable).into(view).
 */
public class ImageLoader {

    private final Picasso picasso;

    private ImageLoader(Context context) {
        picasso = Picasso.with(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public Request load(String url) {
        return new Request(picasso.load(url));
    }

    public Request load(Uri uri) {
        return new Request(picasso.load(uri));
    }

    public static class Request {

        private final RequestCreator request;

        private Request(RequestCreator request) {
            this.request = request;
        }

        /**
         * Fills the view, cropping what goes beyond it.
         */
        public Request centerCrop() {
            request.fit().centerCrop();
            return this;
        }

        /**
         * Shows the picture at once, without fading it in.
         */
        public Request dontAnimate() {
            request.noFade();
            return this;
        }

        /**
         * Neither takes the picture from the memory cache nor keeps it there.
         */
        public Request noCache() {
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            return this;
        }

        /**
         * Shown until the picture arrives.
         */
        public Request placeholder(int drawableRes) {
            request.placeholder(drawableRes);
            return this;
        }

        public void into(ImageView view) {
            request.into(view);
        }

        public void into(Target target) {
            request.into(target);
        }
    }
}

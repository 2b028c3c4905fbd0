/* Stand-in for StickyADStv's video player screen: it plays the "videoURL" extra in a VideoView, without ads, and records each URL it was asked to play. */
package com.stickyadstv.arnage;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends Activity {

    public static final List<String> PLAYED = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("videoURL");
        PLAYED.add(url);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setVideoURI(Uri.parse(url));
        video.start();
    }
}

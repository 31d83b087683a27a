/*
 * Starts a full-screen player from an intent carrying a local path and a fallback Uri. onCreate
 * plays the file when it exists, otherwise streams the Uri, and closes the screen when neither is
 * usable or when playback completes.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.utils.FileUtil;

/**
 * Plays a video: the local file when it is there, else the given Uri.
 */
public class VideoViewActivity extends AppCompatActivity {
    public static final String KEY_PATH = "video_path";
    public static final String KEY_URI = "video_uri";
    public static final String KEY_COVER = "cover_path";

    public static void showVideo(Context context, String videoPath, Uri videoUri, String coverPath, String title) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra(KEY_PATH, videoPath);
        intent.putExtra(KEY_URI, videoUri);
        intent.putExtra(KEY_COVER, coverPath);
        // Needed when the caller's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_video_view);
        VideoView video = findViewById(R.id.video_view);
        // The MediaController gives the user play, pause and seek controls over the VideoView.
        video.setMediaController(new MediaController(this));
        String path = getIntent().getStringExtra(KEY_PATH);
        Uri uri = getIntent().getParcelableExtra(KEY_URI);
        // The local path wins over the Uri; with no existing file and a null Uri there is nothing
        // to play, so the screen closes before start.
        if (FileUtil.exists(path)) {
            video.setVideoPath(path);
        } else if (uri != null) {
            video.setVideoURI(uri);
        } else {
            finish();
            return;
        }
        video.setOnCompletionListener(mp -> finish());
        video.start();
    }
}

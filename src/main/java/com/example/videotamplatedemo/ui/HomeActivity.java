/*
 * Home screen with five template thumbnails and a video view that previews the chosen template.
 * onCreate loads each thumbnail with Glide, makes the video loop, and wires each thumbnail click
 * to store its index (1 to 5) in selectedVideo and play its video. A simulated click on imageView2
 * makes the first template play at start. The create button reads selectedVideo to open
 * PreviewActivity, and the pause and resume callbacks stop and restart playback along with the
 * activity.
 */
package com.example.videotamplatedemo.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.binding.ActivityHomeBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class HomeActivity extends AppCompatActivity {
    public ActivityHomeBinding binding;
    /**
     * Refers to this activity, so the anonymous listeners can pass it to Intent.
     */
    public Context context;
    /**
     * Index of the chosen template, 1 to 5 as set by the thumbnail handlers. It is 0 only until
     * the simulated click in onCreate.
     */
    public int selectedVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
        // Each load fetches a video URL into an ImageView, center-cropped. DiskCacheStrategy.ALL
        // keeps both the source data and the transformed result on disk, so later loads can skip
        // the network.
        Glide.with(this).load("https://media.example/live/images/video/55200550961616047401.mp4")
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imageView3);

        Glide.with(this).load("http://templates.example/templates/video/17441_2b9273e77d0d628c74286b31e2b334d9.mp4")
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imageView2);

        Glide.with(this).load("http://templates.example/templates/video/16305_05ee0537a7bc32801625492b99189093.mp4")
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imageView4);

        Glide.with(this).load("http://templates.example/templates/video/15989_0f4542660e4aeb0995a07b1fd4d5632c.mp4")
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imageView5);

        Glide.with(this).load("http://templates.example/templates/video/16513_0c448705c30ad4268afa88e8fa0b4c91.mp4")
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imageView6);
        // Restarting from the completion callback makes the preview loop without end.
        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mediaPlayer) {
                binding.videoView.start();
            }
        });

        binding.btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only selection 1 opens PreviewActivity, passing the first template's URL as the
                // "url" extra. For any other value this click does nothing.
                if (selectedVideo == 1) {
                    startActivity(new Intent(context, PreviewActivity.class)
                            .putExtra("url", "http://templates.example/templates/video/17441_2b9273e77d0d628c74286b31e2b334d9.mp4"));
                }
            }
        });
        // This handler sets the first template's video URI and starts it.
        binding.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The index is stored before playback, so the create button sees this template
                // even while the video is still loading.
                selectedVideo = 1;
                Log.d("ASTG", "onCreate: ");
                // setVideoURI replaces the current video. The start call that follows is honored
                // once the new video is prepared.
                binding.videoView.setVideoURI(Uri.parse("http://templates.example/templates/video/17441_2b9273e77d0d628c74286b31e2b334d9.mp4"));
                binding.videoView.start();

            }
        });
        // Select the first template initially.
        binding.imageView2.performClick();
        // The simulated click above reaches only imageView2's listener, so that listener must be
        // registered before the click. The remaining thumbnails are wired afterward using the same
        // steps: index, then URI, then start.
        binding.imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedVideo = 2;
                binding.videoView.setVideoURI(Uri.parse("http://templates.example/templates/video/18700_79b262e402c6d3d83afe6a0b140cd7c7.mp4"));
                binding.videoView.start();
            }
        });
        binding.imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedVideo = 3;
                binding.videoView.setVideoURI(Uri.parse("http://templates.example/templates/video/16305_05ee0537a7bc32801625492b99189093.mp4"));
                binding.videoView.start();
            }
        });
        binding.imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedVideo = 4;
                binding.videoView.setVideoURI(Uri.parse("http://templates.example/templates/video/15989_0f4542660e4aeb0995a07b1fd4d5632c.mp4"));
                binding.videoView.start();

            }
        });
        binding.imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedVideo = 5;
                binding.videoView.setVideoURI(Uri.parse("http://templates.example/templates/video/16513_0c448705c30ad4268afa88e8fa0b4c91.mp4"));
                binding.videoView.start();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing when the activity leaves the foreground stops playback while it is hidden.
        binding.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume reopens the current video and start plays it, so the selected template plays
        // again when the screen returns.
        binding.videoView.resume();
        binding.videoView.start();
    }
}

/*
 * Plays one video in a VideoView built in code, set up from the launching intent's extras.
 * Controls attach at once, while looping and autoplay are applied only after the video reports
 * that it is prepared.
 */
package com.getfitivity.androidai.features.video

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

/**
 * Native player that the video bridge component opens with the extras it puts
 */
class VideoPlayerActivity : Activity() {

    lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoView = VideoView(this)
        setContentView(videoView)

        if (intent.getBooleanExtra("extra_controls", true)) {
            videoView.setMediaController(MediaController(this))
        }
        // This listener is registered before setVideoURI, so it is already in place when
        // preparation finishes.
        videoView.setOnPreparedListener { player ->
            player.isLooping = intent.getBooleanExtra("extra_loop", false)
            if (intent.getBooleanExtra("extra_autoplay", false)) videoView.start()
        }
        // The URL extra is read last, once the controls and the prepared listener are set.
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("extra_video_url")))
    }
}

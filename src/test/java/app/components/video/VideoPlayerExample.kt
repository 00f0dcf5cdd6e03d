/*
 * Drives the video component inside a Robolectric host. send builds a fragment activity, delivers
 * one bridge message, launches any intent the component started as a VideoPlayerActivity, and then
 * fires its prepared callback by hand. The tests reuse send, and VideoPlayerExample runs it once
 * with the event and data system properties, printing the extras and playback state.
 */
package app.components.video

import android.media.MediaPlayer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.getfitivity.androidai.features.video.VideoPlayerActivity

import dev.hotwire.core.bridge.BridgeDelegate
import dev.hotwire.core.bridge.Message
import dev.hotwire.navigation.destinations.HotwireDestination

import logcat.AndroidLogcatLogger
import logcat.LogPriority
import logcat.LogcatLogger

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Does the host's part: hands the message to the component, then opens the player it starts,
 * if any, and prepares its video as a device would
 */
fun send(event: String, jsonData: String): Pair<VideoPlayerActivity, MediaPlayer>? {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val page = Fragment()
    // commitNow attaches the fragment synchronously, so it is in place before the message arrives.
    activity.supportFragmentManager.beginTransaction().add(page, null).commitNow()
    val destination = object : HotwireDestination {
        override val fragment = page
    }
    VideoPlayerComponent("video-player", BridgeDelegate(destination)).onReceive(Message(event, jsonData))

    // Only the next started intent is taken, and null means the component started nothing.
    val intent = shadowOf(activity).nextStartedActivity ?: return null
    val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
    val mediaPlayer = MediaPlayer()
    // The stored listener is invoked with a new MediaPlayer, so loop and autoplay are applied
    // without a real prepare.
    shadowOf(player.videoView).onPreparedListener.onPrepared(mediaPlayer)
    return player to mediaPlayer
}

/** The start: sends the message given by the system properties event and data */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerExample {

    @Test
    fun run() {
        LogcatLogger.install(AndroidLogcatLogger(LogPriority.VERBOSE))
        // The defaults are play with an empty payload, which opens no player.
        val (player, mediaPlayer) = send(System.getProperty("event", "play"), System.getProperty("data", ""))
            ?: return println("No player opened")
        val extras = player.intent.extras!!
        println("Player: ${extras.keySet().associateWith { extras.get(it) }}")
        println("Plays: ${player.videoView.isPlaying}, loops: ${mediaPlayer.isLooping}")
    }
}

/*
 * Plays videos requested by the web layer, using the Hotwire bridge and a native activity.
 * onReceive sends each message by its event name, and only "play" does any work; pause and stop
 * are only logged. playVideo decodes the payload into VideoData, and selectVideoUrl picks one URL
 * from it. startPlayerActivity then puts that URL and the playback flags into an Intent and starts
 * it from the current destination's fragment.
 */
package app.components.video

import android.content.Intent

import androidx.fragment.app.Fragment

import com.getfitivity.androidai.features.video.VideoPlayerActivity

import dev.hotwire.core.bridge.BridgeComponent
import dev.hotwire.core.bridge.BridgeDelegate
import dev.hotwire.core.bridge.Message
import dev.hotwire.core.bridge.data
import dev.hotwire.navigation.destinations.HotwireDestination

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import logcat.LogPriority
import logcat.logcat

/**
 * Bridge component that plays videos requested by the web layer
 */
class VideoPlayerComponent(
    name: String,
    private val delegate: BridgeDelegate<HotwireDestination>
) : BridgeComponent<HotwireDestination>(name, delegate) {

    /**
     * Looked up again on every call from the delegate's current destination, so the fragment must
     * be attached when requireContext runs or that call throws.
     */
    private fun destinationFragment(): Fragment {
        return delegate.destination.fragment
    }

    /**
     * Data class for video data received from web
     */
    @Serializable
    @SerialName("com.getfitivity.androidai.components.VideoPlayerComponent.VideoData")
    data class VideoData(
        val videoUrls: VideoUrls,
        val posterUrl: String? = null,
        val autoplay: Boolean? = false,
        val loop: Boolean? = false,
        val controls: Boolean? = true
    )

    /**
     * Each quality variant is optional, and selectVideoUrl checks them in a fixed order.
     */
    @Serializable
    @SerialName("com.getfitivity.androidai.components.VideoPlayerComponent.VideoUrls")
    data class VideoUrls(
        val high: String? = null,
        val medium: String? = null,
        val low: String? = null,
        val hls: String? = null
    )

    override fun onReceive(message: Message) {
        logcat(LogPriority.DEBUG) { "VideoPlayerComponent received message: $message" }

        /**
         * Event names must match exactly, and no reply is sent back to the web for any event.
         */
        when (message.event) {
            "play" -> playVideo(message)
            "pause" -> {
                logcat(LogPriority.DEBUG) { "Pause event received (not implemented for native player)" }
            }
            "stop" -> {
                logcat(LogPriority.DEBUG) { "Stop event received (not implemented for native player)" }
            }
            else -> {
                logcat(LogPriority.WARN) { "Unknown event for VideoPlayerComponent: $message" }
            }
        }
    }

    /**
     * Play video using native Android VideoPlayerActivity
     */
    private fun playVideo(message: Message) {
        val data = message.data<VideoData>()

        // A payload that gives no VideoData stops playback here with only a warning.
        if (data == null) {
            logcat(LogPriority.WARN) { "No video data found in message" }
            return
        }

        // Example: hls null, high "a", low "b" gives "a"; if all four are null, nothing plays.
        val videoUrl = selectVideoUrl(data.videoUrls)
        if (videoUrl != null) {
            logcat(LogPriority.DEBUG) { "Playing video: $videoUrl (autoplay: ${data.autoplay})" }
            startPlayerActivity(videoUrl, data)
        } else {
            logcat(LogPriority.WARN) { "No valid video URL found in videoUrls: ${data.videoUrls}" }
        }
    }

    /**
     * Select best video URL based on quality preference
     */
    private fun selectVideoUrl(videoUrls: VideoUrls): String? {
        // Prefer HLS for adaptive streaming, fallback to quality levels
        return videoUrls.hls
            ?: videoUrls.high
            ?: videoUrls.medium
            ?: videoUrls.low
    }

    /**
     * Start native VideoPlayerActivity with video data
     */
    private fun startPlayerActivity(videoUrl: String, videoData: VideoData) {
        // The nullable flags get defaults here, so an explicit null counts the same as an omitted
        // field: autoplay and loop become false and controls becomes true.
        val intent = Intent(destinationFragment().requireContext(), VideoPlayerActivity::class.java).apply {
            putExtra("extra_video_url", videoUrl)
            putExtra("extra_poster_url", videoData.posterUrl)
            putExtra("extra_autoplay", videoData.autoplay ?: false)
            putExtra("extra_loop", videoData.loop ?: false)
            putExtra("extra_controls", videoData.controls ?: true)
        }

        // The activity is launched through the fragment instead of a bare context.
        destinationFragment().startActivity(intent)
    }
}

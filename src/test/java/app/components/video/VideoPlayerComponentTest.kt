/*
 * Checks, through the shared send helper, how the video component turns bridge messages into a
 * player launch: which URL it picks, which extras it sets and when it opens nothing.
 */
package app.components.video

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerComponentTest {

    @Test
    fun playPrefersHlsAndPlaysAndLoopsAsAsked() {
        // With no medium entry present, the test expects hls to be chosen over both high and low.
        val urls = """{"low":"l.mp4","high":"h.mp4","hls":"s.m3u8"}"""
        val (player, mediaPlayer) = send("play", """{"videoUrls":$urls,"autoplay":true,"loop":true}""")!!
        assertEquals("s.m3u8", shadowOf(player.videoView).videoURIString)
        assertTrue(player.videoView.isPlaying && mediaPlayer.isLooping)
    }

    @Test
    fun playFallsBackToMediumAndDefaultsForJsonNulls() {
        val urls = """{"low":"l.mp4","medium":"m.mp4"}"""
        // JSON nulls must give the activity's defaults: autoplay false, loop false, controls true.
        val extras = send("play", """{"videoUrls":$urls,"autoplay":null,"loop":null,"controls":null}""")!!
            .first.intent.extras!!
        assertEquals(
            listOf("m.mp4", false, false, true),
            listOf("extra_video_url", "extra_autoplay", "extra_loop", "extra_controls").map { extras.get(it) }
        )
    }

    @Test
    fun otherEventsAndUnusablePayloadsOpenNoPlayer() {
        // send returns null when no activity was started, and the event name serves as the failure
        // message. An empty payload does not decode, so even play opens nothing.
        for (event in listOf("pause", "stop", "seek", "play")) assertNull(event, send(event, ""))
        // An empty URL map leaves nothing to play, so no player opens.
        assertNull(send("play", """{"videoUrls":{}}"""))
    }
}

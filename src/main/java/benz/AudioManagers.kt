package benz

import android.content.Context
import android.media.AudioManager
import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import galtalio.JsEngine
import kotlinx.coroutines.CoroutineScope
import mamma.SdkState

/** Where the script says an ad's audio starts and ends. */
interface SharedAudioManager : AudioListener

/** Registered with the engine as HYPRAudioListener; tells the app's audio ad listener. */
internal class DefaultSharedAudioManager(jsEngine: JsEngine) : SharedAudioManager {
    init {
        jsEngine.setGlobalProperty("HYPRAudioListener", this)
    }

    @RetainMethodSignature
    override fun onAudioStart() {
        SdkState.controller?.audioAdListener?.onAdAudioStart()
    }

    @RetainMethodSignature
    override fun onAudioEnd() {
        SdkState.controller?.audioAdListener?.onAdAudioEnd()
    }
}

/** Registered with the engine as HYPRAudioSession: the device's music volume and the ad's audio state. */
class HyprMXAudioManager(
    context: Context,
    private val sharedAudioManager: SharedAudioManager,
    jsEngine: JsEngine,
) : AudioSession {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    init {
        jsEngine.setGlobalProperty("HYPRAudioSession", this)
    }

    @RetainMethodSignature override fun getAudioCategory() = "playback"

    /** From 0 (silent) to 1 (loudest). */
    @RetainMethodSignature
    override fun getVolume() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() /
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    @RetainMethodSignature
    override fun getIsMuted() = audioManager.isStreamMute(AudioManager.STREAM_MUSIC) ||
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0

    /** Android keeps no separate audio session, so the state is that of the music stream. */
    @RetainMethodSignature override fun startAudioSession() = if (getIsMuted()) "muted" else "active"

    /** An active session is an ad's audio playing. */
    @RetainMethodSignature
    override fun setActive(status: Boolean, workerRequestID: Long) =
        if (status) sharedAudioManager.onAudioStart() else sharedAudioManager.onAudioEnd()
}

/** Publishes audio events to the script. */
interface AudioEventPublisher

internal class DefaultAudioEventPublisher(
    @Suppress("UNUSED_PARAMETER") jsEngine: JsEngine,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
) : AudioEventPublisher

package ve.org.sim.teachlrapp.vimeoplayer.listeners

/*
 * Told once when the player has its first frame ready to play.
 */
interface VimeoPlayerReadyListener {
    fun onReady()
}

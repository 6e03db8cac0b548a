/*
 * Callback interface for player events in which only onPlaybackEvent is abstract, so an
 * implementation can be a lambda; every other method defaults to doing nothing, letting
 * implementers override just the events they handle.
 */
package unnamed;

public interface PlaybackListener {
  void onPlaybackEvent();

  default void onPlaybackReset() {}

  default void onPlaybackStarted() {}

  default void onPlaybackPaused() {}

  default void onPlaybackResumed() {}

  default void onPlaybackStopped() {}

  default void onPlaybackCompleted() {}

  default void onBufferingStarted() {}

  default void onBufferingFinished() {}

  default void onPrepared() {}

  default void onFirstFrameRendered() {}

  default void onSeekStarted() {}

  default void onSeekFinished() {}

  default void onVolumeChanged() {}

  default void onReleased() {}

  default void onLoadingChanged() {}

  default void onPlaybackStateChanged(int playbackState) {}

  default void onTimelineChanged(ExoPlayerTimeline oldTimeline, ExoPlayerTimeline newTimeline, int reason) {}

  default void onTracksSelected(TrackGroupArray selectedTracks) {}

  default void onPlayerError(PlaybackError error) {}

  default void onTracksAvailable(TrackGroupArray availabilityTracks) {}
}

/*
 * Handles clicks on a VideoFeedsPlayerView by calling its methods in a fixed order inside one try
 * block.
 */
package com.mobvista.msdk.videofeeds.vfplayer;

import android.view.View;

import com.Pinkamena;
import com.mobvista.msdk.base.utils.h;

final class VideoFeedsPlayerViewClickListener implements View.OnClickListener {
    final VideoFeedsPlayerView playerView;

    VideoFeedsPlayerViewClickListener(VideoFeedsPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.playerView.c();
            // d() chooses between start() and the logged Pinkamena.DianePie() call.
            if(this.playerView.d()) {
                this.playerView.start();
            } else {
                h.b("VideoFeedsPlayerView", "点击播放");
                Pinkamena.DianePie();
            }

            // Skipped when an earlier call throws; exceptions are printed, never rethrown.
            VideoFeedsPlayerView.access$7400(this.playerView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

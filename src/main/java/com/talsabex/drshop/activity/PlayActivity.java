/*
 * Plays one fixed video full screen with the JZVideoPlayer library. initData sets up the player
 * with the video address and a title. It then reads a frame of the same video on a worker thread
 * and sets it as the player's thumbnail on the UI thread. Back presses go to the player first, and
 * all players are released whenever the activity pauses.
 */
package com.talsabex.drshop.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.blankj.utilcode.util.ScreenUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.base.BaseActivity;

import java.util.HashMap;

public class PlayActivity extends BaseActivity {

    @BindView(R.id.video_player)
    JZVideoPlayerStandard mVideoPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_play;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        ScreenUtils.setFullScreen(this);
        mVideoPlayer.setUp("http://jzvd.nathen.cn/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4"
                , JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "好吃不过饺子");
        // The frame is read over the network, so off the main thread; the still is set when it comes.
        new Thread(() -> {
            Bitmap frame = createVideoFrame("http://jzvd.nathen.cn/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4");
            // frame is null when the retriever failed, and that null is passed on unchanged.
            runOnUiThread(() -> mVideoPlayer.thumbImageView.setImageBitmap(frame));
        }).start();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, so the activity then stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback while the screen is hidden.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Returns the frame chosen by getFrameAtTime with no time argument, or null when setDataSource
     * throws IllegalArgumentException. An empty header map is passed with the URL. The finally
     * block releases the retriever on both paths.
     */
    public static Bitmap createVideoFrame(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
}

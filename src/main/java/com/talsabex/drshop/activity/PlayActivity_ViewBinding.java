/*
 * Binds PlayActivity's video player view to mVideoPlayer and clears it on unbind, which can
 * succeed only once. A missing or wrongly typed video_player view fails when the binding is
 * constructed.
 */
package com.talsabex.drshop.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.talsabex.drshop.R;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", JZVideoPlayerStandard.class);
  }

  @Override
  public void unbind() {
    PlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
  }
}

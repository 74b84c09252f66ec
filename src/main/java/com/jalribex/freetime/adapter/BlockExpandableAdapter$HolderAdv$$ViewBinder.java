/*
 * Binds the six view fields of BlockExpandableAdapter.HolderAdv from an advert row and clears them
 * again. bind finds each id with findRequiredView and casts it with castView, so the advert layout
 * must contain all six ids. unbind nulls the same six fields.
 */
package com.jalribex.freetime.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

public class BlockExpandableAdapter$HolderAdv$$ViewBinder<T extends BlockExpandableAdapter.HolderAdv> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // The id expand fills the field expandText; the description string names the field in any
    // failure.
    view = finder.findRequiredView(source, R.id.expand, "field 'expandText'");
    target.expandText = finder.castView(view, R.id.expand, "field 'expandText'");
    view = finder.findRequiredView(source, R.id.rl_play, "field 'rl_play'");
    target.rl_play = finder.castView(view, R.id.rl_play, "field 'rl_play'");
    view = finder.findRequiredView(source, R.id.iv_video_frame, "field 'iv_video_frame'");
    target.iv_video_frame = finder.castView(view, R.id.iv_video_frame, "field 'iv_video_frame'");
    view = finder.findRequiredView(source, R.id.position, "field 'textPosition'");
    target.textPosition = finder.castView(view, R.id.position, "field 'textPosition'");
  }

  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.expandText = null;
    target.rl_play = null;
    target.iv_video_frame = null;
    target.textPosition = null;
  }
}

/*
 * Connects each view field of BlockExpandableAdapter.Holder to the matching view inside a plain
 * post row, and later clears those fields. bind is called with the holder as target and the row
 * view as source. For each id it first finds the view with findRequiredView, then casts it to the
 * field's declared type with castView, in the same order as the holder declares its fields. unbind
 * sets every field back to null, so the holder no longer keeps the row's views.
 */
package com.jalribex.freetime.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

public class BlockExpandableAdapter$Holder$$ViewBinder<T extends BlockExpandableAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id missing from source makes findRequiredView fail, so the row layout must contain all
   * twenty-three ids. The quoted description names the field in that failure and in a failed cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds only the view just found, between findRequiredView and castView; each step overwrites
    // it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    // Field and id names differ here: the view with id expand fills expandText. The description
    // string uses the field name, not the id.
    view = finder.findRequiredView(source, R.id.expand, "field 'expandText'");
    target.expandText = finder.castView(view, R.id.expand, "field 'expandText'");
    view = finder.findRequiredView(source, R.id.gv_image, "field 'gv_image'");
    target.gv_image = finder.castView(view, R.id.gv_image, "field 'gv_image'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_huifu, "field 'tv_huifu'");
    target.tv_huifu = finder.castView(view, R.id.tv_huifu, "field 'tv_huifu'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_support, "field 'tv_support'");
    target.tv_support = finder.castView(view, R.id.tv_support, "field 'tv_support'");
    view = finder.findRequiredView(source, R.id.rl_play, "field 'rl_play'");
    target.rl_play = finder.castView(view, R.id.rl_play, "field 'rl_play'");
    view = finder.findRequiredView(source, R.id.iv_support, "field 'ivSupport'");
    target.ivSupport = finder.castView(view, R.id.iv_support, "field 'ivSupport'");
    view = finder.findRequiredView(source, R.id.iv_video_frame, "field 'iv_video_frame'");
    target.iv_video_frame = finder.castView(view, R.id.iv_video_frame, "field 'iv_video_frame'");
    view = finder.findRequiredView(source, R.id.ll_support, "field 'llSupport'");
    target.llSupport = finder.castView(view, R.id.ll_support, "field 'llSupport'");
    view = finder.findRequiredView(source, R.id.ll_report, "field 'llReport'");
    target.llReport = finder.castView(view, R.id.ll_report, "field 'llReport'");
    view = finder.findRequiredView(source, R.id.item_blg_audio, "field 'mAudioView'");
    target.mAudioView = finder.castView(view, R.id.item_blg_audio, "field 'mAudioView'");
    view = finder.findRequiredView(source, R.id.btn_audio_player, "field 'mAudioPlayer'");
    target.mAudioPlayer = finder.castView(view, R.id.btn_audio_player, "field 'mAudioPlayer'");
    view = finder.findRequiredView(source, R.id.playerbtn, "field 'mPlayerbtn'");
    target.mPlayerbtn = finder.castView(view, R.id.playerbtn, "field 'mPlayerbtn'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.timeTv, "field 'mTimeTv'");
    // tag_cloud_view is cast to whatever type tvPraised declares. A layout view of another class
    // makes castView fail at bind time instead of at first use.
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tvPraised'");
    target.tvPraised = finder.castView(view, R.id.tag_cloud_view, "field 'tvPraised'");
    view = finder.findRequiredView(source, R.id.dianzanLayout, "field 'dianzanLayout'");
    target.dianzanLayout = finder.castView(view, R.id.dianzanLayout, "field 'dianzanLayout'");
    view = finder.findRequiredView(source, R.id.position, "field 'textPosition'");
    target.textPosition = finder.castView(view, R.id.position, "field 'textPosition'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
  }

  /**
   * Clears the fields in the same order bind set them. Any later access to these fields needs a
   * fresh bind first.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.iv_image = null;
    target.expandText = null;
    target.gv_image = null;
    target.tv_distance = null;
    target.tv_huifu = null;
    target.tv_address = null;
    target.tv_support = null;
    target.rl_play = null;
    target.ivSupport = null;
    target.iv_video_frame = null;
    target.llSupport = null;
    target.llReport = null;
    target.mAudioView = null;
    target.mAudioPlayer = null;
    target.mPlayerbtn = null;
    target.mTimeTv = null;
    target.tvPraised = null;
    target.dianzanLayout = null;
    target.textPosition = null;
    target.tvDelete = null;
  }
}

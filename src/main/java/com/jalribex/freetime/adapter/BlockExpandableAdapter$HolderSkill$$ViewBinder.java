/*
 * Binds the twenty-three view fields of BlockExpandableAdapter.HolderSkill from a skill, topic or
 * shop card and clears them again. bind takes the holder as target and the card view as source,
 * finds each id with findRequiredView and casts it to the field's type with castView. unbind nulls
 * every field set here. The id list mostly matches the plain post binder, with three differences:
 * iv_image goes to ivImage; the card adds tv_skill_content, tv_skill_title and ll_skill; and
 * gv_image, rl_play and iv_video_frame are not bound.
 */
package com.jalribex.freetime.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

public class BlockExpandableAdapter$HolderSkill$$ViewBinder<T extends BlockExpandableAdapter.HolderSkill> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so the card layout must also hold the audio, address and distance views.
   * If one is missing the bind fails here, and the quoted text names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_huifu, "field 'tv_huifu'");
    target.tv_huifu = finder.castView(view, R.id.tv_huifu, "field 'tv_huifu'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    // The audio views come in a different order than in the plain post binder. Each lookup is
    // independent, so the order only decides which failure is reported first.
    view = finder.findRequiredView(source, R.id.item_blg_audio, "field 'mAudioView'");
    target.mAudioView = finder.castView(view, R.id.item_blg_audio, "field 'mAudioView'");
    view = finder.findRequiredView(source, R.id.btn_audio_player, "field 'mAudioPlayer'");
    target.mAudioPlayer = finder.castView(view, R.id.btn_audio_player, "field 'mAudioPlayer'");
    view = finder.findRequiredView(source, R.id.playerbtn, "field 'mPlayerbtn'");
    target.mPlayerbtn = finder.castView(view, R.id.playerbtn, "field 'mPlayerbtn'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.timeTv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_support, "field 'tv_support'");
    target.tv_support = finder.castView(view, R.id.tv_support, "field 'tv_support'");
    view = finder.findRequiredView(source, R.id.iv_support, "field 'ivSupport'");
    target.ivSupport = finder.castView(view, R.id.iv_support, "field 'ivSupport'");
    view = finder.findRequiredView(source, R.id.ll_support, "field 'llSupport'");
    target.llSupport = finder.castView(view, R.id.ll_support, "field 'llSupport'");
    view = finder.findRequiredView(source, R.id.ll_report, "field 'llReport'");
    target.llReport = finder.castView(view, R.id.ll_report, "field 'llReport'");
    // The id iv_image fills ivImage here, while the plain post holder uses a field named iv_image.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.expand, "field 'expandText'");
    target.expandText = finder.castView(view, R.id.expand, "field 'expandText'");
    view = finder.findRequiredView(source, R.id.tv_skill_content, "field 'tvSkillContent'");
    target.tvSkillContent = finder.castView(view, R.id.tv_skill_content, "field 'tvSkillContent'");
    view = finder.findRequiredView(source, R.id.tv_skill_title, "field 'tvSkillTitle'");
    target.tvSkillTitle = finder.castView(view, R.id.tv_skill_title, "field 'tvSkillTitle'");
    view = finder.findRequiredView(source, R.id.ll_skill, "field 'llSkill'");
    target.llSkill = finder.castView(view, R.id.ll_skill, "field 'llSkill'");
    // tag_cloud_view is cast to tvPraised's declared type, so a view of a mismatched class fails
    // at bind time.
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
   * Nulls the same twenty-three fields, so the holder drops its references to the card's views.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_distance = null;
    target.tv_huifu = null;
    target.tv_address = null;
    target.mAudioView = null;
    target.mAudioPlayer = null;
    target.mPlayerbtn = null;
    target.mTimeTv = null;
    target.tv_support = null;
    target.ivSupport = null;
    target.llSupport = null;
    target.llReport = null;
    target.ivImage = null;
    target.expandText = null;
    target.tvSkillContent = null;
    target.tvSkillTitle = null;
    target.llSkill = null;
    target.tvPraised = null;
    target.dianzanLayout = null;
    target.textPosition = null;
    target.tvDelete = null;
  }
}

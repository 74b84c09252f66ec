/*
 * Binds the fourteen child views of a skill row into the fields of FindListAdapter.HolderSkill and
 * clears them again. ButterKnife runs bind when HolderSkill's constructor calls ButterKnife.bind
 * on the row view. bind finds each view by id under the source and casts it to the field's
 * declared type, and unbind nulls those same fields.
 */
package com.jalribex.freetime.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

/**
 * The type bound T lets this binder serve HolderSkill or any subclass of it. The fields are
 * written directly, so they must stay visible to this package and may not be private.
 */
public class FindListAdapter$HolderSkill$$ViewBinder<T extends FindListAdapter.HolderSkill> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a row layout that lacks any of these ids fails
   * here with the quoted field name in the message. castView then fails just as early if an id
   * points at a view of another class than the field's type.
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
    view = finder.findRequiredView(source, R.id.tv_support, "field 'tv_support'");
    target.tv_support = finder.castView(view, R.id.tv_support, "field 'tv_support'");
    // The id and the field name differ here, iv_support into ivSupport. The error text names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.iv_support, "field 'ivSupport'");
    target.ivSupport = finder.castView(view, R.id.iv_support, "field 'ivSupport'");
    view = finder.findRequiredView(source, R.id.ll_support, "field 'llSupport'");
    target.llSupport = finder.castView(view, R.id.ll_support, "field 'llSupport'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_skill_content, "field 'tvSkillContent'");
    target.tvSkillContent = finder.castView(view, R.id.tv_skill_content, "field 'tvSkillContent'");
    view = finder.findRequiredView(source, R.id.tv_skill_title, "field 'tvSkillTitle'");
    target.tvSkillTitle = finder.castView(view, R.id.tv_skill_title, "field 'tvSkillTitle'");
    view = finder.findRequiredView(source, R.id.ll_skill, "field 'llSkill'");
    target.llSkill = finder.castView(view, R.id.ll_skill, "field 'llSkill'");
    view = finder.findRequiredView(source, R.id.tv_praised, "field 'tvPraised'");
    target.tvPraised = finder.castView(view, R.id.tv_praised, "field 'tvPraised'");
  }

  /**
   * Clears exactly the fourteen fields that bind sets, so after this the holder keeps no reference
   * to the row's views.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_distance = null;
    target.tv_huifu = null;
    target.tv_support = null;
    target.ivSupport = null;
    target.llSupport = null;
    target.ivImage = null;
    target.tv_content = null;
    target.tvSkillContent = null;
    target.tvSkillTitle = null;
    target.llSkill = null;
    target.tvPraised = null;
  }
}

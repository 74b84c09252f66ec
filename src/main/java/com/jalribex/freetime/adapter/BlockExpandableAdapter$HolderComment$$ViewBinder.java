/*
 * Binds the five view fields of BlockExpandableAdapter.HolderComment from a comment row and
 * releases them. Each id is found with findRequiredView, which fails when the id is absent, and is
 * then cast to the field's type. unbind nulls the same fields in the same order.
 */
package com.jalribex.freetime.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;

public class BlockExpandableAdapter$HolderComment$$ViewBinder<T extends BlockExpandableAdapter.HolderComment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id tv_username fills tvUsername; the quoted text names the field in a failure message.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.position, "field 'textPosition'");
    target.textPosition = finder.castView(view, R.id.position, "field 'textPosition'");
    view = finder.findRequiredView(source, R.id.tv_huifu, "field 'tv_huifu'");
    target.tv_huifu = finder.castView(view, R.id.tv_huifu, "field 'tv_huifu'");
    view = finder.findRequiredView(source, R.id.tv_toName, "field 'tv_toName'");
    target.tv_toName = finder.castView(view, R.id.tv_toName, "field 'tv_toName'");
  }

  @Override public void unbind(T target) {
    target.tvUsername = null;
    target.tvComment = null;
    target.textPosition = null;
    target.tv_huifu = null;
    target.tv_toName = null;
  }
}

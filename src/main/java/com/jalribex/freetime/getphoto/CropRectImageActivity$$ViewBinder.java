/*
 * Generated binding: bind finds the view with id crop_image_view in the source, casts it to
 * ClipRectImageLayout and stores it in mCropImageView; unbind sets that field back to null.
 */
package com.jalribex.freetime.getphoto;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.freetime.R;
import com.jalribex.freetime.getphoto.widget.ClipRectImageLayout;

public class CropRectImageActivity$$ViewBinder<T extends com.jalribex.freetime.getphoto.CropRectImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.crop_image_view, "field 'mCropImageView'");
    target.mCropImageView = (ClipRectImageLayout) finder.castView(view, R.id.crop_image_view, "field 'mCropImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mCropImageView = null;
  }
}

/*
 * Adapts a list of Skill items to a RecyclerView. Rows come from a single layout as
 * SkillViewHolder instances, and all binding is handed to SkillViewHolder.setView together with
 * the shared show-type flag. The item click listener is passed to each holder when it is created.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends RecyclerView.Adapter<SkillViewHolder> {

  private List<Skill> callList;
  private Context mContext;
  private boolean isShowType;
  AdapterItemViewClickListener mClickListener;

  public HomeGridAdapter(Context context, List<Skill> call) {
    mContext = context;
    this.callList = call;
  }

  /**
   * Holders receive the listener only at creation, so a listener set after rows exist reaches only
   * holders created later.
   */
  public void setItemClickListener(AdapterItemViewClickListener clickListener) {
    mClickListener = clickListener;
  }

  /**
   * Does not notify the adapter, so rows already shown pick up the new flag only when they are
   * next bound.
   */
  public void setShowType(boolean isShowType) {
    this.isShowType = isShowType;
  }

  public void setData(ArrayList<Skill> call) {
    this.callList = call;
    notifyDataSetChanged();
  }

  @Override public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Inflated with a null root, so the layout_ attributes on the item layout's root are not
    // applied.
    View inflatedView =
        LayoutInflater.from(mContext).inflate(R.layout.gv_home_item, null);
    return new SkillViewHolder(inflatedView, mClickListener);
  }

  /* Item 的回收复用 会触发该回调 */
  @Override public void onBindViewHolder(final SkillViewHolder holder, int position) {
    if (null != holder) {
      holder.setView(mContext, callList.get(position), isShowType);
    }
  }

  /* 返回 RecyclerView Item个数 */
  @Override public int getItemCount() {

    // callList must be non-null here, since size is called on it without a check.
    return callList.size();
  }

  @Override public int getItemViewType(int position) {
    // The skill type becomes the view type, so rows are recycled only among items of the same
    // skill type, even though onCreateViewHolder builds the same holder for every type.
    return callList.get(position).getSkillType();
  }
}

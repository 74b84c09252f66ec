/*
 * Feeds a ViewPager a replaceable list of fragments, keying pages by fragment hash code and
 * finding positions by list lookup so that setList can swap in new pages.
 */
package com.jalribex.freetime.ui.shopcenter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

import java.util.ArrayList

class ShopTopAdapter(viewList: ArrayList<Fragment>, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    var mList: ArrayList<Fragment>? = viewList

    override fun getItem(position: Int) = mList!![position]

    override fun getCount() = mList!!.size

    /**
     * The id follows the fragment instance, not its position, so a new fragment at an old position
     * gets a new cache tag instead of reusing the old one.
     */
    override fun getItemId(position: Int) = mList!![position].hashCode().toLong()

    override fun getItemPosition(obj: Any): Int {
        val index = mList!!.indexOf(obj)
        // A fragment no longer in the list reports POSITION_NONE, so the pager removes it after
        // notifyDataSetChanged.
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }

    fun setList(viewList: ArrayList<Fragment>) {
        mList = viewList
        notifyDataSetChanged()
    }

}

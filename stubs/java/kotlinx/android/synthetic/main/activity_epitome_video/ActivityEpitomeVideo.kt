/* Stand-in for kotlinx.android.synthetic (the removed kotlin-android-extensions plugin, not served): the views of layout activity_epitome_video, looked up by id. */
package kotlinx.android.synthetic.main.activity_epitome_video

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalribex.freetime.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each access here calls findViewById again, unlike the kotlin-android-extensions plugin, which
 * caches a found view per activity and reuses it.
 */
val Activity.startPlayerBtn: ImageView get() = findViewById(R.id.startPlayerBtn)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.shopVideoView: RecyclerView get() = findViewById(R.id.shopVideoView)
val Activity.downloadBtn: View get() = findViewById(R.id.downloadBtn)
val Activity.headerView: ImageView get() = findViewById(R.id.headerView)
val Activity.shareLayout: View get() = findViewById(R.id.shareLayout)
val Activity.backBtn: View get() = findViewById(R.id.backBtn)
val Activity.guideLayout: View get() = findViewById(R.id.guideLayout)
val Activity.adLayout: View get() = findViewById(R.id.adLayout)
val Activity.nickNameTv: TextView get() = findViewById(R.id.nickNameTv)
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)
val Activity.locationTv: TextView get() = findViewById(R.id.locationTv)
val Activity.lookNumberTv: TextView get() = findViewById(R.id.lookNumberTv)
val Activity.shareCountTv: TextView get() = findViewById(R.id.shareCountTv)

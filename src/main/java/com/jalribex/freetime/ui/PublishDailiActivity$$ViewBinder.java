/*
 * Connects each view in the publishing screen's layout to the matching field of a
 * PublishDailiActivity, and sends clicks from eleven of those views to the activity's one onClick
 * handler. bind looks up each view through the ButterKnife Finder, which throws when a required id
 * is missing from the layout, and casts it to the field's type. For the clickable views it also
 * installs a debouncing listener that passes the tapped view on. unbind later clears the same
 * fields. bind has to run before any bound field is read, and unbind only once the views are no
 * longer used.
 */
package com.jalribex.freetime.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.freetime.R;
import com.jalribex.freetime.view.MyGridView;

/**
 * The type parameter lets this binder fill the fields of PublishDailiActivity and of any subclass,
 * because each field is reached through a target of type T.
 */
public class PublishDailiActivity$$ViewBinder<T extends PublishDailiActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each binding follows the same steps: look up the view by id, cast it into the field, and for
     * clickable views attach a listener. The quoted description is the text ButterKnife puts into
     * its error when an id is missing or a cast fails.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener call attaches to the
        // view found just before it, never to an earlier one.
        View view;
        // The description names both the field and the method, so an error for a missing back
        // button points at both places that rely on it.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        // castView converts the found view to the declared type of btnBack, so the layout must use
        // a Button-compatible view for this id.
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap on back does not call
        // finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // The tapped view is passed on unchanged, so onClick can tell the sources apart by
                // switching on its id.
                target.onClick(p0);
            }
        });
        // Plain field bindings like this one set no listener; the activity only reads or updates
        // these views.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        // This text view later shows the category title and the chosen WorkItem name, which the
        // activity builds from a child screen's result.
        view = finder.findRequiredView(source, R.id.tv_daili_type, "field 'tv_daili_type'");
        target.tv_daili_type = finder.castView(view, R.id.tv_daili_type, "field 'tv_daili_type'");
        // progressBar, tvUpload and llUploading together form the "publishing" banner that the
        // activity shows while uploads run.
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload'");
        target.tvUpload = finder.castView(view, R.id.tv_upload, "field 'tvUpload'");
        view = finder.findRequiredView(source, R.id.ll_uploading, "field 'llUploading'");
        target.llUploading = finder.castView(view, R.id.ll_uploading, "field 'llUploading'");
        // Tapping ll_type opens the type chooser through the shared onClick.
        view = finder.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onClick'");
        target.llType = finder.castView(view, R.id.ll_type, "field 'llType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
        target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
        // The photo grid is the app's MyGridView; the activity gives it an adapter and its own
        // item-click listener, so no click is routed here.
        view = finder.findRequiredView(source, R.id.gv_take_poto, "field 'gvTakePoto'");
        target.gvTakePoto = finder.castView(view, R.id.gv_take_poto, "field 'gvTakePoto'");
        // The video preview image, its delete icon and the video container all use the same
        // debounced forwarding to onClick.
        view = finder.findRequiredView(source, R.id.iv_vedio, "field 'ivVedio' and method 'onClick'");
        target.ivVedio = finder.castView(view, R.id.iv_vedio, "field 'ivVedio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_del_vedio, "field 'ivDelVedio' and method 'onClick'");
        target.ivDelVedio = finder.castView(view, R.id.iv_del_vedio, "field 'ivDelVedio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_vedio, "field 'rlVedio' and method 'onClick'");
        target.rlVedio = finder.castView(view, R.id.rl_vedio, "field 'rlVedio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_guige, "field 'etGuige'");
        target.etGuige = finder.castView(view, R.id.et_guige, "field 'etGuige'");
        view = finder.findRequiredView(source, R.id.et_xinghao, "field 'etXinghao'");
        target.etXinghao = finder.castView(view, R.id.et_xinghao, "field 'etXinghao'");
        // Although the id reads like an edit field, the activity declares etPrice as a TextView,
        // and tapping it opens the category editor; the cast has to match that declared type.
        view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice' and method 'onClick'");
        target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_sale_price, "field 'etSalePrice'");
        target.etSalePrice = finder.castView(view, R.id.et_sale_price, "field 'etSalePrice'");
        view = finder.findRequiredView(source, R.id.et_min, "field 'etMin'");
        target.etMin = finder.castView(view, R.id.et_min, "field 'etMin'");
        view = finder.findRequiredView(source, R.id.et_num, "field 'etNum'");
        target.etNum = finder.castView(view, R.id.et_num, "field 'etNum'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
        target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
        view = finder.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onClick'");
        target.llArea = finder.castView(view, R.id.ll_area, "field 'llArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The agreement checkbox is bound without a click route; the activity adds its own
        // checked-change listener, which turns the publish button on and off.
        view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
        target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
        view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onClick'");
        target.tvAgree = finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // A tap on publish starts the whole validation and upload chain in onClick.
        view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
        target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The outer ScrollView is kept so the activity can scroll to the top when the uploading
        // banner appears.
        view = finder.findRequiredView(source, R.id.sc_all, "field 'scAll'");
        target.scAll = finder.castView(view, R.id.sc_all, "field 'scAll'");
        view = finder.findRequiredView(source, R.id.et_com_name, "field 'etComName'");
        target.etComName = finder.castView(view, R.id.et_com_name, "field 'etComName'");
        view = finder.findRequiredView(source, R.id.et_com_url, "field 'etComUrl'");
        target.etComUrl = finder.castView(view, R.id.et_com_url, "field 'etComUrl'");
        view = finder.findRequiredView(source, R.id.et_danwei, "field 'etDanwei'");
        target.etDanwei = finder.castView(view, R.id.et_danwei, "field 'etDanwei'");
        view = finder.findRequiredView(source, R.id.et_day, "field 'etDay'");
        target.etDay = finder.castView(view, R.id.et_day, "field 'etDay'");
        view = finder.findRequiredView(source, R.id.tv_no_baoyou, "field 'tvNoBaoyou'");
        target.tvNoBaoyou = finder.castView(view, R.id.tv_no_baoyou, "field 'tvNoBaoyou'");
        // The no-free-shipping row and the payment-return-time row both open pickers through
        // onClick.
        view = finder.findRequiredView(source, R.id.ll_no_baoyou, "field 'llNoBaoyou' and method 'onClick'");
        target.llNoBaoyou = finder.castView(view, R.id.ll_no_baoyou, "field 'llNoBaoyou'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_back_time, "field 'llBackTime' and method 'onClick'");
        target.llBackTime = finder.castView(view, R.id.ll_back_time, "field 'llBackTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_youfei, "field 'etYoufei'");
        target.etYoufei = finder.castView(view, R.id.et_youfei, "field 'etYoufei'");
        // The return-support checkbox is only read when the form fields are sent, so it needs no
        // listener here.
        view = finder.findRequiredView(source, R.id.cb_no_reason, "field 'cbNoReason'");
        target.cbNoReason = finder.castView(view, R.id.cb_no_reason, "field 'cbNoReason'");
    }

    /**
     * unbind sets to null each field that bind assigned. The listeners stay attached to the views,
     * but the activity no longer holds view references through these fields after this runs.
     */
    @Override
    public void unbind(
            T target
    ) {
        target.btnBack = null;
        target.tvTitle = null;
        target.tv_daili_type = null;
        target.progressBar = null;
        target.tvUpload = null;
        target.llUploading = null;
        target.llType = null;
        target.etTitle = null;
        target.tvLeft = null;
        target.etContent = null;
        target.gvTakePoto = null;
        target.ivVedio = null;
        target.ivDelVedio = null;
        target.rlVedio = null;
        target.etPhone = null;
        target.etGuige = null;
        target.etXinghao = null;
        target.etPrice = null;
        target.etSalePrice = null;
        target.etMin = null;
        target.etNum = null;
        target.tvLocation = null;
        target.llArea = null;
        target.cbAgree = null;
        target.tvAgree = null;
        target.btnPublish = null;
        target.scAll = null;
        target.etComName = null;
        target.etComUrl = null;
        target.etDanwei = null;
        target.etDay = null;
        target.tvNoBaoyou = null;
        target.llNoBaoyou = null;
        target.llBackTime = null;
        target.etYoufei = null;
        target.cbNoReason = null;
    }
}

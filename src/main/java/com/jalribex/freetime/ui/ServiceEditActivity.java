package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * Edits one of my services. The form, loading and saving are the skill editor's (a service has
 * the same fields); only the title differs and the industry is chosen among the services'.
 */
public class ServiceEditActivity extends SkillEditActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("修改服务信息");
    }

    /**
     * The skill editor opens the industry list of skills ("type" "1"); a service picks among the
     * services' ("2").
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent.getComponent() != null
                && SkillItemActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent.putExtra("type", "2");
        }
        super.startActivityForResult(intent, requestCode, options);
    }
}

/*
 * Shows a hunt room from the "model" ShootEntity. initWidget copies the hunt id, product image and
 * member id into fields of HunterUserBaseActivity. It then fills list with empty seats, one per
 * member of the group, and shows the state from the entity's counts. Last it asks the base class
 * for the joined users. notifyUI, overriding the base class, shows the state again from
 * mJoinNumber and the response's group size, and refreshes the grid.
 */
package com.jalribex.freetime.ui;

import android.widget.GridView;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.HunterGridAdapter;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.ShootEntity;
import com.jalribex.freetime.response.GetJoinShootingUsersResponse;
import com.jalribex.freetime.utils.CommonUtils;

/**
 * A hunt's room (猎场): the item, how many have joined out of the group size, and the joined
 * hunters in a grid with empty seats for those still missing. Extra "model": the ShootEntity.
 */
public class HunterActivity extends HunterUserBaseActivity {

    private ShootEntity shoot;
    private TextView tvState;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter);
        setTitle("猎场");
        shoot = (ShootEntity) getIntent().getSerializableExtra("model");
        shootingId = shoot.shootingId;
        productImg = shoot.productImage;
        userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        tvState = (TextView) findViewById(R.id.tv_state);
        GridView grid = (GridView) findViewById(R.id.grid_hunter);
        // Empty seats until the members arrive.
        list = getDefaultUsers(shoot.startNum);
        gridAdapter = new HunterGridAdapter(this, list);
        grid.setAdapter(gridAdapter);
        // Shows the entity's counts at once, before the request for joined users has answered.
        showState(shoot.nowNum, shoot.startNum);
        getHunterJoinUsersRequest();
    }

    @Override
    public void notifyUI(final GetJoinShootingUsersResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mJoinNumber comes from the base class; the group size is taken from the
                // response, not from the entity.
                showState(mJoinNumber, response.getStartNum());
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showState(int joined, int groupSize) {
        // A room that has reached or passed its group size shows as full. With 3 of 5 joined it
        // shows waiting, with 2 missing.
        if (joined >= groupSize) {
            tvState.setText(String.format(getString(R.string.hunter_room_full), groupSize));
        } else {
            tvState.setText(String.format(getString(R.string.hunter_room_waiting), joined, groupSize, groupSize - joined));
        }
    }
}

/*
 * Response holding the skill list; BaseProductListActivity passes items to notifyUi when
 * succeeded() is true.
 */
package com.jalribex.freetime.response;

import com.jalribex.freetime.entity.Skill;

import java.util.ArrayList;

/**
 * 首页技能列表项目请求
 */
public class GetProjectResponse extends BaseResponse {

    public ArrayList<Skill> items;

    public ArrayList<Skill> getItems() {
        return items;
    }

    public void setItems(ArrayList<Skill> items) {
        this.items = items;
    }
}

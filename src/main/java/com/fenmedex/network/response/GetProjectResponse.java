/*
 * Wraps a public list of Skill entities with plain accessors; items stays null until it is set.
 */
package com.fenmedex.network.response;

import com.fenmedex.network.entity.Skill;

import java.util.ArrayList;

public class GetProjectResponse extends BaseResponse {

    public ArrayList<Skill> items;

    public ArrayList<Skill> getItems() {
        return items;
    }

    public void setItems(ArrayList<Skill> items) {
        this.items = items;
    }

}

/*
 * Holds one SubItem list in a package-access field, so code outside this package reaches it only
 * through getUserItem and setUserItem.
 */
package com.fenmedex.network.response.pm;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class PmSubResponse extends BaseResponse {

     ArrayList<SubItem> userItem;

    public ArrayList<SubItem> getUserItem() {
        return userItem;
    }

    public void setUserItem(ArrayList<SubItem> userItem) {
        this.userItem = userItem;
    }

}

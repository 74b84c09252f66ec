/*
 * Holds a UserShowModel list under the name userClass rather than items; it is null until set, so
 * check it before iterating.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetShowResponse extends BaseResponse {


    private ArrayList<UserShowModel> userClass;

    public ArrayList<UserShowModel> getUserClass() {
        return userClass;
    }

    public void setUserClass(ArrayList<UserShowModel> userClass) {
        this.userClass = userClass;
    }
}

/*
 * Serializable holder of one aboutDesc string behind a getter and setter; it is null until set.
 */
package com.fenmedex.network.response.user;

import java.io.Serializable;

public class About implements Serializable {

    private String aboutDesc;

    public String getAboutDesc() {
        return aboutDesc;
    }

    public void setAboutDesc(String aboutDesc) {
        this.aboutDesc = aboutDesc;
    }
}

package com.fenmedex.network.response.user;

/**
 * A named H5 link of the app (e.g. 推荐应用, 做任务).
 */
public class H5Bean {
    private String name;
    private String h5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }
}

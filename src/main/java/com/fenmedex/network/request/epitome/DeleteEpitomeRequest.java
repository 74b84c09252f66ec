/*
 * Serializable, unsigned request for the delete_epitome action under epitome.do, carrying only the
 * numeric id of the entry to delete.
 */
package com.fenmedex.network.request.epitome;

import android.content.Context;

import com.fenmedex.network.request.BaseRequest;
import com.net.app.interfaces.RequestConfig;

import java.io.Serializable;

/**
 * 删除生平
 */
@RequestConfig(path = "epitome.do?act=delete_epitome")
public class DeleteEpitomeRequest extends BaseRequest implements Serializable{

    /**
     * 生平Id
     */
    public int epitomeId;

    /**
     * GetDataRequest keeps this context and reads the version header from it when headers are
     * built.
     */
    public DeleteEpitomeRequest(Context context) {
        super(context);
    }

    public int getEpitomeId() {
        return epitomeId;
    }

    public void setEpitomeId(int epitomeId) {
        this.epitomeId = epitomeId;
    }
}

/*
 * List request at user.do for app parameters. source defaults to xianshi and act to app_param, and
 * both can be replaced through their setters.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.BaseListRequest;
import com.net.app.interfaces.RequestConfig;

@RequestConfig(path = "user.do")
public class GetH5UrlRequest extends BaseListRequest {

    /**来源标识(zyg,xianshi)	是	*/
    public String source = "xianshi";
    public String act = "app_param";

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
    
    public GetH5UrlRequest(Context context) {
        super(context);
    }
}

/*
 * Signed request at skill.do that carries an sn value for payment. Defaults set act, version,
 * type, source and the create-ip field, and the caller normally sets only sn. toString writes the
 * fields to be signed, joined by splitStr, and signStr turns that text into a map through
 * StrToMap.
 */
package com.fenmedex.network.request.user;

import android.content.Context;

import com.fenmedex.network.request.SignRequest;
import com.net.app.interfaces.RequestConfig;

import java.util.Map;

@RequestConfig(path = "skill.do")
public class GetWxSnRequest extends SignRequest {

    private String act = "item_sn";
    private String sn;
    private String version = "V3";
    /**
     * This default ip string is used unless setSpbill_create_ip replaces it.
     */
    private String spbill_create_ip = "192.168.1.1";
    private String type = "3";
    private String source = "xianshi";


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The result depends on the exact text of toString, so changing that format changes the map
     * returned here.
     */
    @Override
    public Map<String, Object> signStr() {
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // The act field is not written into this string, so signStr's map holds only
        // spbill_create_ip, version, type, sn and source. If sn was never set, it appears as
        // sn='null', because of how Java concatenates null.
        return "GetWxSnRequest{" +
                "spbill_create_ip='" + spbill_create_ip + "'" + splitStr +
                " version='" + version + "'" + splitStr +
                " type='" + type + "'" + splitStr +
                " sn='" + sn + "'" + splitStr +
                " source='" + source + "'" +
                '}';
    }

    public GetWxSnRequest(Context context) {
        super(context);
    }
}

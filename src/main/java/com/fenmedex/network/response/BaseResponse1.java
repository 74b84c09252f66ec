package com.fenmedex.network.response;

/**
 * The envelope of a reply from the service backend: respCode, respDesc and the data as JSON text.
 */
public class BaseResponse1 extends BaseBean {
    private String respCode;
    private String respDesc;
    private String respData;
    private String message;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

    public String getRespData() {
        return respData;
    }

    public void setRespData(String respData) {
        this.respData = respData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

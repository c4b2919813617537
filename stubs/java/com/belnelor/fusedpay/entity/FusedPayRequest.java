// Stand-in for the fused-pay SDK's FusedPayRequest (com.belnelor.fusedpay, payment SDK, not served
// here): the payment parameters the server issued (god_pay), as the app sets them.
package com.belnelor.fusedpay.entity;

public class FusedPayRequest {

    private String platform;
    private String mpayInfo;
    private String merchantId;
    private String idBiz;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setMpayInfo(String mpayInfo) {
        this.mpayInfo = mpayInfo;
    }

    public String getMpayInfo() {
        return mpayInfo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setIdBiz(String idBiz) {
        this.idBiz = idBiz;
    }
}

// Stand-in for the fused-pay SDK's IFusedPayApi (com.belnelor.fusedpay, payment SDK, not served here).
package com.belnelor.fusedpay.sdk;

import com.belnelor.fusedpay.entity.FusedPayRequest;

public interface IFusedPayApi {

    /** Hands the request to the payment service; the outcome is shown to the user, not returned. */
    void pay(FusedPayRequest request);
}

// Plain stand-in for TalkingData's ad tracking (a service, not rebuilt): payments are not reported.
package com.tendcloud.appcpa;

public class TalkingDataAppCpa {
    public static void onPay(String account, String orderId, int amount, String currencyType, String payType) {
    }
}

// Stand-in for the Qiyu SDK's ConsultSource (com.qiyukf.unicorn.api, chat service, not rebuilt here):
// where a customer-service chat was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
    }
}

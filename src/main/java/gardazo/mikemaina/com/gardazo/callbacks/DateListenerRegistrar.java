/*
 * Single-method contract that takes one SmsMessage to register a date listener.
 */
package gardazo.mikemaina.com.gardazo.callbacks;

import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

public interface DateListenerRegistrar {
    void setOnDateSetListener(SmsMessage message);
}

// Stand-in for the JD Pay SDK entry class (com.jdpaysdk.author.b, the name the app calls), which
// no registry serves. A billing service: it answers unpaid.
package com.jdpaysdk.author;

import android.app.Activity;

/** Starts a JD Pay payment. */
public class b {
    public b() {
    }

    /**
     * The real SDK opens JD's payment screen and reports back through onActivityResult. Nothing
     * is paid here and no success is reported, so the order stays unpaid.
     */
    public void a(Activity activity, String orderId, String merchant, String appKey, String signData, Object extra) {
    }
}

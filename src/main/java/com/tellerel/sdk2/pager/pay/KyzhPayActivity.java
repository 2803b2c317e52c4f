/*
 * Takes an order through intent extras and, as soon as the page is created, reports to KyzhLib's
 * pay listener that the order is unpaid, then closes. Only the order id is read back.
 */
package com.tellerel.sdk2.pager.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.init.KyzhLib;

/**
 * Stand-in for the Kyzh pay page (the billing service is not rebuilt): it takes the order and
 * answers unpaid.
 */
public class KyzhPayActivity extends KyzhBaseActivity {

    public static void start(Activity activity, String orderId, String server, String money, String extinfo,
                             String roleid) {
        activity.startActivity(new Intent(activity, KyzhPayActivity.class)
                .putExtra("orderid", orderId).putExtra("server", server).putExtra("money", money)
                .putExtra("extinfo", extinfo).putExtra("charid", roleid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order id is joined into the message, so a missing extra shows up as the text null.
        KyzhLib.getPayListener().error("订单 " + getIntent().getStringExtra("orderid") + " 未支付");
        finish();
    }
}

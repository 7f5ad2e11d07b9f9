package com.taltetra.mappstreetmaster.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltetra.mappstreetmaster.store.helpers.PixelHelper;

public class S2SReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("/******************---------------------********************/");

        try {
            int mode = intent.getIntExtra("mode", 0);
            switch (mode) {
                case 0:
                    PixelHelper.prepareForInstall();
                    break;
                case 1:
                    PixelHelper.prepareForEngagement();
                    break;
                case 2:
                    PixelHelper.prepareForLead();
                    break;
                case 3:
                    PixelHelper.prepareForSale();
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * An Activity whose only code overrides the two-argument onCreate and passes both bundles straight
 * to the superclass.
 */
package com.iss.lec.thirdpart.baidusdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

public class BaiduVoiceTTSettingActivity extends  Activity{
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }



}

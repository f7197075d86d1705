/*
 * Supplies AbstractWelcomeActivity with three welcome pages, each a separate WelcomeFragment with
 * its own layout. It opens MainActivity when the base class reports that the pages are finished.
 */
package com.iss.lec.modules.welcome.ui;

import android.content.Intent;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.welcomepage.ui.AbstractWelcomeActivity;
import com.iss.lec.modules.home.ui.MainActivity;

public class WelcomeActivityV2 extends AbstractWelcomeActivity {

    @Override
    public void setupPages() {
        WelcomeFragment welcomeFragment1 = new WelcomeFragment();
        WelcomeFragment welcomeFragment2 = new WelcomeFragment();
        WelcomeFragment welcomeFragment3 = new WelcomeFragment();

        addPage(welcomeFragment1, R.layout.welcome_fragment1);
        addPage(welcomeFragment2, R.layout.welcome_fragment2);
        addPage(welcomeFragment3, R.layout.welcome_fragment3);
    }

    @Override
    public void onWelcomeFinished() {
        // Only starts MainActivity; this method does not call finish itself.
        startActivity(new Intent(this, MainActivity.class));
    }
}

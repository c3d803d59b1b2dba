/*
 * Checks the first-start guide: after a fresh install the splash leads here, the pager holds three
 * pages, and the button on the last page finishes the guide, stores the first-open flag and starts
 * login.
 */
package com.priralor.hospital.doctor.activity.login;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.library.base.utils.sharedpreferences.impls.IDataSPManager;
import com.priralor.hospital.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide shown on the first start. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageButtonOpensLoginAndTheGuideIsNotShownAgain() {
        IDataSPManager sp = freshInstall();
        GuideActivity guide = finishCountdown(startAcceptingAll(), GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        click(guide, R.id.btn_login);
        assertTrue(guide.isFinishing());
        // The flag reads true after the guide, which later starts rely on to go straight to login.
        assertTrue(sp.isFirstOpen());
        openNext(guide, LoginActivity.class);
    }
}

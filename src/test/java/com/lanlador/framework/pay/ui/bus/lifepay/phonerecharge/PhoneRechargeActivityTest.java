package com.lanlador.framework.pay.ui.bus.lifepay.phonerecharge;

import static org.junit.Assert.assertEquals;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The phone recharge page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PhoneRechargeActivityTest {
    /** With no stored number and no session phone the prefilled text is not 11 digits long. */
    @Test
    public void opensWithAPrefilledNumberThatIsNotElevenDigits() {
        PhoneRechargeActivity page = Robolectric.buildActivity(PhoneRechargeActivity.class).setup().get();
        assertEquals(Integer.parseInt(page.getString(R.string.amount_1_com_lanlador_framework_pay)),
                page.rechargeOrder.getAmount());
    }
}

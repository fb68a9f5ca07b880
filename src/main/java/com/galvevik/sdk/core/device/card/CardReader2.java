/*
 * Peripheral subclass whose only state is a ValueCommand, created empty for each instance.
 */
package com.galvevik.sdk.core.device.card;

import com.c.a.b.a.Peripheral;

public class CardReader2 extends Peripheral {

    protected ValueCommand tagStore = new ValueCommand();

    public CardReader2() {

    }
}

package com.c.a.b.a.a;

import com.c.a.b.a.Peripheral;

/**
 * Empty Peripheral subclass that CashboxDevice extends; it adds no state or behavior.
 */
public class CashboxBase extends Peripheral {
}

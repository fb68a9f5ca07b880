/*
 * Caches the card number and review status views of one card identity row.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

final class CardIdentityHolder
{
  TextView cardNumber;
  TextView status;
}

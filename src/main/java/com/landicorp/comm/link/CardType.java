/*
 * Three card kinds, declared as MAGNETIC_CARD, IC_CARD and RF_CARD.
 */
package com.landicorp.comm.link;

public enum CardType
{
  MAGNETIC_CARD,  IC_CARD,  RF_CARD;
}

/*
 * One-method contract for anything that supplies a display label. SelectableItem implements it by
 * returning its name.
 */
package com.lanlador.framework.pay.model;

public abstract interface LabeledItem
{
  public abstract String getLabel();
}

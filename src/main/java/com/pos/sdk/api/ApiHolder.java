/*
 * Holds the single MposApi, built when this class is first initialized.
 */
package com.pos.sdk.api;

final class ApiHolder
{
  static MposApi instance = new MposApi((byte) 0);
}

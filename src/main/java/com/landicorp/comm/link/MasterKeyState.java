/*
 * Two states saying whether a master key is present or absent.
 */
package com.landicorp.comm.link;

public enum MasterKeyState
{
  HAS_MATERKEY,  NO_MASTERKEY;
}

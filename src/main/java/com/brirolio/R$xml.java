package com.brirolio;

/** XML resource files.
  */
public final class R$xml {
	/**
	 * Package 0x7f, type 0x05, entry 0, the first entry of this type.
	 */
	public static final int symbols_com_lanlador_framework=0x7f050000;
}

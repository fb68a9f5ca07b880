/*
 * Frame fields in declared order, from STX and type through data, LRC and ETX.
 */
package com.landicorp.bluetooth.comm;

enum FrameField
{
	STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI,FRAMELENGTH_LO, 
	FRAMEDATA,FRAMELRC, FRAMEETX;
}

/*
 * Records one buffer's exchange trial: the success and total counts, their ratio and the
 * parameters used. testExchangeData reuses a single instance across attempts, so copy deep-copies
 * packet to give testResultMap entries that later attempts cannot change.
 */
package com.landicorp.robert.comm.audio;

import com.landicorp.robert.comm.control.CommLogger;
import com.landicorp.robert.comm.setting.AudioCommParam;

final class TestParam implements Cloneable
{
	public int          successCount = 0;
	
	public int          totalCount   = 0;
	
	public double       successRate  = 0;
	
	public AudioCommParam packet = new AudioCommParam();
	
	public final TestParam copy()
	{
		TestParam temp = null;
		try
		{
			temp = (TestParam)super.clone();
			if (packet!=null)
			{
				temp.packet = (AudioCommParam)packet.copy();
			}
			else
			{
				temp.packet = null;
			}
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			CommLogger.getInstance().writeLog("W-AudioCommAdapter.txt","TestParam clone throw CloneNotSupportedException : " + e.getMessage());
			temp = null;
		}
		return temp;
	}
	
	@Override
	public final Object clone()
	{
		return this.copy();
	}
	
	@Override
	public final String toString()
	{
		String temp = super.toString();
		// Appends the counters to Object.toString, so the text begins with the class name and hash
		// code.
		temp += " { successCount = " + successCount + " totalCount = " + totalCount + " successRate = " + successRate;
		if (packet != null)
		{
			temp += packet.toString();
		}
		
		temp += " } ";
		return temp;
	}
	
	
}

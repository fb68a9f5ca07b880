package com.landicorp.bluetooth.comm;
import android.content.Context;

import com.landicorp.robert.comm.api.CommunicationManager;

import java.io.File;
import java.io.IOException;

public final class BluetoothCommManager extends CommunicationManager {
	public static CommCallback instance = null;
	private boolean initialized = false;

	/**
	 * 小工具：把参数保存在文件系统中作为永久存储
	 * 
	 * @param commParam
	 *            需要存储的参数
	 * @return true if the parameters were written
	 */
	private static boolean saveCommParams(Context context,
			RfCommMode commParam) {
		boolean result = false;
		ParamHolder tempParam = new ParamHolder(commParam);

		BtLogger.logWarning("BluetoothCommManager",
				"save par to filesystem,BluetoothCommParam.rfCommMethod="
						+ (int) commParam.getRfCommMethod()
						+ ",BluetoothCommParam.sleepTime="
						+ (int) commParam.getSleepTime()
						+ ",BluetoothCommParam.needPair="
						+ (int) commParam.getNeedPair());

		File root = context.getFilesDir();

		File btCommParFileDir = new File(root.getPath() + File.separator
				+ "btCommParam");
		// The parameters live at <app files dir>/btCommParam/btCommParams.xml.
		File btComParFile = new File(root.getPath() + File.separator
				+ "btCommParam" + File.separator + "btCommParams.xml");

		// The empty file is created only when the directory is first made; on later calls an
		// existing directory skips this, and saveParams gets the path as is.
		if (!btCommParFileDir.exists()) {
			btCommParFileDir.mkdirs();
			try {
				btComParFile.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
				BtLogger.logWarning("BluetoothCommManager",
						"save--btComParFile.createNewFile() failure!---IOException");
				// If the file cannot be created, nothing is written and false is returned.
				return result;
			}
		}

		BtLogger.logWarning("BluetoothCommManager", "save path = "
				+ btComParFile.getAbsolutePath());
		boolean saveResult = tempParam.saveParams(btComParFile
				.getAbsolutePath());
		if (saveResult)
			BtLogger.logWarning("BluetoothCommManager", "save path success!");
		else
			BtLogger.logWarning("BluetoothCommManager", "save path failure!");
		// The result is exactly what saveParams reported.
		result = saveResult;

		return result;
	}
}

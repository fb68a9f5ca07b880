// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv), not the vendor's code.
package com.newland.mtype.module.common.emv;

public interface EmvControllerListener {
    void onEmvFinished(boolean success, EmvTransInfo info);
    void onError(EmvTransController controller, Exception e);
    void onFallback(EmvTransInfo info);
    void onRequestOnline(EmvTransController controller, EmvTransInfo info);
    void onRequestPinEntry(EmvTransController controller, EmvTransInfo info);
    void onRequestSelectApplication(EmvTransController controller, EmvTransInfo info);
    void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo info);
}

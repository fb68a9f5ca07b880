// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.external.me11), not the vendor's code.
package com.newland.mtype.module.external.me11;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.swiper.AccountInfo;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;

/** What the ME11's combined read found: which reader answered and, for a swipe, the tracks. */
public class ME11SwipResult extends SwipResult {
    private final ModuleType[] readModels;

    public ME11SwipResult(ModuleType[] readModels, SwipResultType type, byte[] track2, byte[] track3,
                          AccountInfo account, String validDate) {
        super(type, track2, track3, account, validDate);
        this.readModels = readModels;
    }

    public ModuleType[] getReadModels() {
        return readModels;
    }
}

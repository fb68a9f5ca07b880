/*
 * Holds a private raw-typed HashMap that starts empty for each instance.
 */
package com.galvevik.sdk.core.device.card;

import java.util.HashMap;

public final class ValueCommand {

    private HashMap tagMap = new HashMap();

}

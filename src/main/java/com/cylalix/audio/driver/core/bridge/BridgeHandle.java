/*
 * Declares an empty final class; AudioBridge holds a static field of this type.
 */
package com.cylalix.audio.driver.core.bridge;

public final class BridgeHandle {
}

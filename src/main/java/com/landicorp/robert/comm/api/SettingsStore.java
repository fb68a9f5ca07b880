/*
 * Empty interface; CommunicationManagerBase declares a static field of this type.
 */
package com.landicorp.robert.comm.api;

public interface SettingsStore {
}

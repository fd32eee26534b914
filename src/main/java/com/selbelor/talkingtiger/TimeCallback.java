/*
 * Receives each timer tick from TimerHandler, which prints any IOException thrown.
 */
package com.selbelor.talkingtiger;

import java.io.IOException;

public interface TimeCallback {
public void EventGenerated() throws IOException;
}

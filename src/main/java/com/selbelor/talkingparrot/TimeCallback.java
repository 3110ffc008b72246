/*
 * Receives the timer number each time a TimerHandler schedule fires.
 */
package com.selbelor.talkingparrot;

import java.io.IOException;

interface TimeCallback
{
	public void EventGenerated(int aTimerNumber) throws IOException ;


}

/*
 * Runnable that clears the given WheelAnimation's win markers when run.
 */
package com.rennonex.roulette.client.controls;

public class ClearTask implements Runnable{
	WheelAnimation wheel;
	public ClearTask(WheelAnimation wheel) {
		this.wheel=wheel;
	}
	@Override
	public void run() {
		wheel.clearMarkers();
		
	}

}

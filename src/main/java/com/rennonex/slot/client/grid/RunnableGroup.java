/*
 * Runs each Runnable of a shared Vector in order, iterating a copy so tasks may change the Vector
 * while running.
 */
package com.rennonex.slot.client.grid;

import java.util.Vector;

class RunnableGroup implements Runnable {
	private final Vector tasks;

	RunnableGroup(Vector tasks) {
		this.tasks=tasks;
	}
	
	@Override
	public void run() {
		Vector vector=(Vector)tasks.clone();
		int size=vector.size();
		for(int i=0;i<size;i++) {
			Runnable task=(Runnable)vector.elementAt(i);
			task.run();
		}
	}

}

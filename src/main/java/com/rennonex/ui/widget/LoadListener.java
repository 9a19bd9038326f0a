package com.rennonex.ui.widget;

/// interface for being notified about resource status updates on the screen.
public interface LoadListener {

	/// indicates that a certain amount of the running project has been loaded.
	void onProgress(int total, int ready);

	/// indicates that the given item could not be found.
	void onFailure(String url);
}

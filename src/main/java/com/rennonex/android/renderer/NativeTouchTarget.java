/*
 * A view that takes a TouchEventTranslator to which its native touch events are passed.
 */
package com.rennonex.android.renderer;

public interface NativeTouchTarget {

	public void setNativeTouchEventTranslator(TouchEventTranslator translator);
}

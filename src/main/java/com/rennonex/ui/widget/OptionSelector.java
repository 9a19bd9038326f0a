package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.RequestListener;
import com.rennonex.logging.Log2;

import java.util.Vector;

/**
 * A group that steps through a list of int values
 * <br>
 * - the first two children, if they are StatefulSprites, act as step buttons
 * <br>
 * - listeners will be notified after the value changes
 *
 */
public class OptionSelector extends Group implements Controllable {
	private final Vector listeners = new Vector();
	/**
	 * The handler shares this Vector, so listeners added later also get its onRefresh calls.
	 */
	private final OptionSelectorListener handler=new OptionSelectorListener(this,listeners);
	
	private boolean wrapping;
	
	// the possible values and the index of the actual value
	private int index = 0;
	/**
	 * The default single value keeps values[index] valid before setFrames.
	 */
	private int[] values={0};
	private boolean enabled=true;

	/**
	 * Create an empty selector.
	 * 
	 * @param parent
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public OptionSelector(Group parent, int x, int y, int width,
			int height) {
		super(parent, x, y, width, height);
	}

  /**
   * The prev and next buttons if there is
   * @param index
   * @return the button, can be null
   */
	private StatefulSprite getButton(int index){
		// With fewer than two children, neither button exists.
		if(getChildCount()<2)return null;
		GuiObject obj=getChild(index);
		return obj==null||!(obj instanceof StatefulSprite)?null:(StatefulSprite)obj;
	}
	
	/**
	 * Update the state of the buttons, if there are any
	 */
	private void updateButtonStates() {
		StatefulSprite sb;
		sb=getPrevButton();
		// The prev button drives next() in OptionSelectorListener, so it is enabled while index
		// can still increase or when wrapping is on.
		if(sb!=null)sb.setEnabled(enabled&&(index<(values.length-1)||wrapping));
		sb=getNextButton();
		if(sb!=null)sb.setEnabled(enabled&&(index>0||wrapping));
	}

	/**
	 * Listen to the step buttons and notify the listeners.
	 */
	public void attachButtonListeners() {
		StatefulSprite sb;
		sb=getPrevButton();
		if(sb!=null)sb.addListener(handler);
		sb=getNextButton();
		if(sb!=null)sb.addListener(handler);
		// Notifies once so the listeners and button states match the current value.
		notifyListeners();
	}

  /**
   * Select the given value, it must be part of the values
   * @param priority
   */
  @Override
  public void setValue(int priority) {
    // Selecting the current value does nothing. An unknown value leaves index unchanged and fails
    // the check below.
    if(values[index]==priority)return;
    boolean set=false;
    for(int i=0;i<values.length;i++){
    	if(values[i]==priority){
    		index=i;
    		set=true;
    		notifyListeners();
    		break;
    	}
    }
    Log2.checkCondition(set,"Value "+priority+" not found");
  }

  @Override
  protected void detach(int index, boolean scheduleRepaint) {
    super.detach(index, scheduleRepaint);
    // Clears the shared Vector and releases the handler's references to it and to this selector.
    listeners.setSize(0);
    handler.release();
  }

  /**
   * Add a listener, if not already added.
   * 
   * @param listener
   */
  @Override
  public void setListener(RequestListener listener) {
    if(!listeners.contains(listener)){
      listeners.addElement(listener);
    }
  }

  /**
   * Set if the values will cycle from the upper value to zero value
   * 
   * @param b
   */
  public void setWrapping(boolean b) {
    this.wrapping = b;
  }

	@Override
	public void setValues(int[] arr, int def) {
		// The old value is kept so listeners fire only when the selected value differs. If def is
		// missing, index stays 0; an empty arr fails at arr[index].
		int keep=values[index];
		index = 0;
		boolean set=false;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == def) {
				index = i;
				set=true;				
				break;
			}
		}
		Log2.checkCondition(set,"Value not part of the array "+def);
		values = arr;
		updateButtonStates();
		if(keep!=arr[index]){		
      // Notifies a copy, so listeners may add or remove listeners while being notified.
      Vector clone=(Vector)listeners.clone();
      for(int i=0;i<clone.size();i++){
        ((RequestListener)clone.elementAt(i)).onValueChanged(this);
      }
		}
	}

	@Override
	public void setEnabled(boolean aFlag) {
	  enabled=aFlag;
	  updateButtonStates();
	}

	public boolean next() {
		boolean result = false;
		// Past the last index, next() moves to 0 only with wrapping; otherwise it returns false
		// without notifying.
		if (index < (values.length - 1) || wrapping) {
			if (index < (values.length - 1)) {
				index++;
			}
			else {
				index = 0;
			}
			result = true;
			notifyListeners();
		}
		return result;
	}

	public boolean previous() {
		boolean result = false;
		if (index > 0 || wrapping) {
			if (index > 0) {
				index--;
			}
			else {
				// Wraps from the first index to the last.
				index = values.length - 1;
			}
			result = true;
			notifyListeners();
		}
		return result;

	}
	/**
	 * Notify the listeners about a value change
	 */
	protected void notifyListeners(){
		// Button states are set before listeners run.
		updateButtonStates();
		@SuppressWarnings("unchecked")
		Vector clone=(Vector)listeners.clone();
		for(int i=0;i<clone.size();i++){
			((RequestListener)clone.elementAt(i)).onValueChanged(this);
		}
	}

  @Override
  public int getValue() {
    return values[index];
  }

  @Override
  public int getValueCount() {
    return values.length;
  }

  @Override
  public int getSelectedIndex() {
    return index;
  }

  public StatefulSprite getPrevButton() {
    return getButton(0);
  }


  public StatefulSprite getNextButton() {
    return getButton(1);
  }

}

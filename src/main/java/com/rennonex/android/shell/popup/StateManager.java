package com.rennonex.android.shell.popup;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.Stack;

/**
 * State manager operates on a stack of states. It provides a set of methods to
 * change the current state which affect the stack in a specific way.
 */
public class StateManager
{
    // reset types
    private static final int RESET = 1000;
    private static final int NO_RESET = 1001;

    // transition types
    private static final int TRANSITION_FORWARD = 2000;
    private static final int TRANSITION_BACK = 2001;
    private static final int TRANSITION_RESET = 2003;

    protected ArrayList states;
    protected ScreenController currentState;
    protected Stack stack;
    private ArrayList listeners;
    private WeakReference activityRef;
    private int pendingStateId;
    
    private boolean suppressBack;

    public StateManager(Activity activity)
    {
        activityRef = new WeakReference(activity);
        
        stack = new Stack();
        listeners = new ArrayList();
        pendingStateId = -1;
    }
    
    
    /**
     * Applies a game state transition. A reset type of transition will clear the stack
     * before executing the transition steps.
     * 
     * @param newStateId The identifier of the new screen.
     * @param resetType Reset type (RESET, or NO_RESET).
     * @param transitionType Transition type (forward, back or reset).
     * @param data Data parameter passed to the new state.
     */
    private void applyTransition(int newStateId, int resetType, int transitionType, Object data)
    {
        assert
        	resetType == RESET 
        		|| resetType == NO_RESET;
        
        assert
        	transitionType == TRANSITION_FORWARD 
        		|| transitionType == TRANSITION_BACK
            	|| transitionType == TRANSITION_RESET;

        if(currentState == null || newStateId != currentState.getScreenId())
        {
            // For forward transitions, push the state we're transitioning from
            if(resetType == RESET)
            {
                stack.clear();
            }
            else if(transitionType == TRANSITION_FORWARD)
            {
            	if(pendingStateId != -1)
            	{
            		pushState(pendingStateId);
            		pendingStateId = -1;
            	}
            	else if(currentState != null && !suppressBack)
            	{
            		pushState(currentState.getScreenId());
            	}
            	
            	suppressBack = false;
            }
    
            ScreenController newState = findState(newStateId);
    
            if(newState == null)
            {
                throw new NullPointerException("could not find state");
            }
            
            int currentTransitionType = currentState != null ? currentState.getTransitionType() : -1;
            int newTransitionType = newState.getTransitionType();
    
            int oldStateId = -1;
            
            if(currentState != null)
            {
                switch(transitionType)
                {
                case TRANSITION_FORWARD:
                    
                	if(currentTransitionType != newTransitionType)
                	{
                		if(newState.isOverlay())
                		{
                			// if the new screen is an overlay, *don't* destroy the current!
                			currentState.onStart(newStateId);
                		}
                		else
                		{
                    		currentState.onDestroy();
                    		currentState.onSwitch(newStateId);
                		}
                	}
                	else
                	{
                		currentState.onSwitch(newStateId);
                	}
                	
                    break;

                case TRANSITION_BACK:
                    currentState.onSwitch(newStateId);
                    break;

                case TRANSITION_RESET:
                    currentState.onSwitch(newStateId);
                    break;
                }

                oldStateId = currentState.getScreenId();
            }
            
            switch(transitionType)
            {
            case TRANSITION_FORWARD:
            case TRANSITION_RESET:
                newState.show(transitionType == TRANSITION_FORWARD 
                		? oldStateId : -1, data);
                break;

            case TRANSITION_BACK:
            	boolean changeShells = !currentState.isOverlay();
            	
                boolean sameDimensions = currentTransitionType == newTransitionType;
                if(changeShells || sameDimensions)
                {
                	// the shell has changed or the dimensions match, so show the new state
                	newState.show(oldStateId, data);
                }
                else
                {
                	newState.onUpdate(oldStateId, data);
                }
                
                break;
            }

            currentState = newState;

            if(listeners != null)
            {
                for(Iterator i = listeners.iterator(); i.hasNext();)
                {
                	DimensionListener listener = (DimensionListener)i.next();
                	listener.onDimensionChanged(newStateId, oldStateId);
                }
            }
        }
    }
    

    /**
     * Pushes the given state onto the stack.
     * 
     * @param stateId The id of the state to push.
     */
    private void pushState(int stateId)
    {
        stack.push(new StackEntry(stateId, findState(stateId).getConfig()));        
    }
    
    
    /**
     * Pop an entry off the stack.
     */
    private StackEntry popEntry()
    {
        StackEntry entry = null;
        
        try
        {
            entry = (StackEntry)stack.pop();
        }
        catch(EmptyStackException ex)
        {
            entry = null;
        }
        
        return entry;        
    }
    
    
    /**
     * Retrieves the current state controller.
     */
    public ScreenController currentState()
    {
        return currentState;
    }

    
    /**
     * Finds a screen by id.
     */
    public ScreenController findState(int id)
    {
        for(Iterator i = states.iterator(); i.hasNext();)
        {
            ScreenController controller = (ScreenController)i.next();
            if(controller != null && controller.getScreenId() == id)
            {
                return controller;
            }
        }

        return null;
    }
    

    /**
     * Removes screens from the stack until a break condition is reached and resumes
     * on the first non-popped screen on top of the stack. 
     * 
     * @param transitionType For a FIRST_EQUAL break-mode, this is the transition value to
     * 						 find the first non-popped screen. In FIRST_DIFFERENT break-mode,
     * 						 the pop operation is done while the transition types match.
     */
    public void popUntil(int transitionType, PopMode breakMode, Object data)
    {
        boolean done = false;

        if(breakMode == PopMode.FIRST_EQUAL)
        {
        	if(currentState.getTransitionType() != transitionType)
        	{
        		done = false;
        	}
        	else
        	{
        		done = true;	// nothing to do
        	}
        }
        else
        {
     	   if(currentState.getTransitionType() == transitionType)
     	   {
     		   done = false;
     	   }
     	   else
     	   {
     		   done = true;
     	   }
        }
        
        while(!done)
        {
        	StackEntry entry = popEntry();
        	
        	if(entry == null)
        	{
        		// end of stack
			    Activity activity = (Activity)activityRef.get();
			    activity.finish();
                done = true;
        	}
        	
        	else
        	{
        		ScreenController controller = findState(entry.stateId);
        		
        		int controllerTransitionType  = controller.getTransitionType();
        		
        		if(breakMode == PopMode.FIRST_EQUAL)
        		{
        			if(controllerTransitionType != transitionType)
        			{
        				done = false;
        			}
        			else
        			{
        				done = true;
        			}
        		}
        		else
        		{
        			if(controllerTransitionType == transitionType)
        			{
        				done = false;
        			}
        			else
        			{
        				done = true;
        			}
        		}
        		
        		if(done)
        		{
        			// apply the reverse transition
        			applyTransition(entry.stateId, NO_RESET, 
        					TRANSITION_BACK, data);
        		}
        		else
        		{
        			// destroy all screen controllers that are popped
        			controller.detach();
        		}
        	}   
        }
        
    }
 
    /**
     * Moves the system to the given state.
     * 
     * @param id
     */
    public void changeState(int id, Object data)
    {
        applyTransition(id, NO_RESET, TRANSITION_FORWARD, data);
    }       
    
    
    /**
     * Forwards onClick() event to the current state.
     */
    public void dispatchViewEvent(View view)
    {
        if(currentState != null)
        {
            currentState.onClick(view);
        }
    }
    
    /**
     * Passes the transaction to each registered screen controller.
     * 
     * @param transaction The transaction to pass on.
     */
    public void accept(ScreenBase transaction)
    {
        for(Iterator i = states.iterator(); i.hasNext();)
        {
            ScreenController controller = (ScreenController)i.next();
            if(controller != null)
            {
                controller.onPurchase(transaction);                
            }
        }
    }

    
    /**
     * Registers a new state. Refuses to register multiple states with the
     * same identifier.
     * 
     * @param state The state to register.
     */
    public void addState(ScreenController state)
    {
        if(state != null)
        {
            if(states == null)
            {
                states = new ArrayList();
            }
    
            for(Iterator i = states.iterator(); i.hasNext();)
            {
                ScreenController control = (ScreenController)i.next();
                
                if(control != null && control.getScreenId() == state.getScreenId())
                {
                    // refuse to add the state
                    throw new IllegalArgumentException("duplicate state ids");
                }
            }
    
            states.add(state);
        }
    }
    
    /**
     * Registers a new listener.
     * 
     * @param state The listener to register.
     */
    public void addListener(DimensionListener state)
    {
    	listeners.add(state);
    }

    
    /**
     * Goes back one step in the stack.
     */
    public void goBack(Object data)
    {
        StackEntry entry = popEntry();

        if(entry == null)
        {
            // end of stack
            Activity activity = (Activity)activityRef.get();
            activity.finish();
        }
        else
        {
            applyTransition(entry.stateId, NO_RESET, TRANSITION_BACK, data);
        }
    }
    
    /**
     * Clears the stack and starts on the given state.
     * 
     * @param id The id of the state to start from.
     * @param data The data object to pass to the new state.
     */
    public void resetTo(int id, Object data)
    {
        findState(id);
        
        applyTransition(id, RESET, TRANSITION_RESET, data);
    }
    
    
    /**
     * Returns whether the stack is empty or not.
     */
    public boolean isStackEmpty()
    {
        return stack.isEmpty();
    }
    
    
    /**
     * Pauses the current state.
     */
    public void pause()
    {
        if(currentState != null)
        {
            currentState.onResume();
        }
    }

    
    /**
     * Resumes the current state.
     */
    public void resume()
    {
        if(currentState != null)
        {
            currentState.onFocus();
        }
    }
    
    /**
     * Get current state ID.
     */
    public int currentStateId()
    {
    	int stateId = -1;
    	
    	if(currentState != null)
    		stateId = currentState.getScreenId();
    	
    	return stateId; 
    }    
}

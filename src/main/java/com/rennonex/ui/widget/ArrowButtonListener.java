/*
 * Turns button and thumb events of a Selection into scroll calls on it: the step buttons scroll
 * one step back or forward, the page buttons scroll a page, and a drag of the thumb only
 * refreshes.
 */
package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.PageListener;

class ArrowButtonListener implements PageListener {
  private final Selection owner;

   ArrowButtonListener(Selection owner){
    this.owner=owner;
  }

  @Override
  public void onClick(StatefulSprite button) {
    // Buttons are matched by reference against the owner's getters, and a sprite that matches none
    // of them is ignored.
    if(button==owner.getStepBackButton()){
      owner.scrollSteps( -1);
      // The refresh comes after each scroll, so it sees the new position.
      owner.refresh();
    }
    else if(button==owner.getStepForwardButton()){
      owner.scrollSteps( 1);
      owner.refresh();
    }
    else if(button==owner.getPageBackButton()){
      owner.scrollPage( true);
      owner.refresh();
    }
    else if(button==owner.getPageForwardButton()){
      owner.scrollPage( false);
      owner.refresh();
    }
  }

  @Override
  public void onEnter(StatefulSprite button) {
  }

  @Override
  public void onPress(StatefulSprite button) {
  }

  @Override
  public void onExit(StatefulSprite button) {
  }

  /**
   * Only a drag of the thumb triggers a refresh.
   */
  @Override
  public void onDrag(StatefulSprite g) {
    // this is the thumb
    if(g==owner.getThumb()){
      owner.refresh();
    }    
  }

  @Override
  public void onRelease(StatefulSprite button) {
  }
}

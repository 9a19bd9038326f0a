/*
 * Mobile roulette shell layered on the base client through overridden hooks. It keeps a history
 * strip of at most 16 results and hides chip buttons after each button and chip update. It hides
 * the max-bet and balance labels above fixed thresholds, and it routes the menu and popup buttons
 * by z order. When started with showgloberoulettepopup=1, it shows a popup that blocks the default
 * mode until its Ok button removes it.
 */
package com.rennonex.roulette.client;

import com.rennonex.casinolobbymanager.client.skin.AppletFactory;
import com.rennonex.casinolobbymanager.client.skin.DefaultLayoutTransform;
import com.rennonex.casinolobbymanager.client.skin.FeatureHost;
import com.rennonex.casinolobbymanager.client.skin.SideLayoutTransform;
import com.rennonex.graphics.RgbColor;
import com.rennonex.mux.wire.ServerConnection;
import com.rennonex.roulette.bets.Bet;
import com.rennonex.roulette.client.controls.ButtonLayout;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.WrappedText;

import java.util.Vector;

/**
 * mobile client version of roulette shell
 */
public class MobileClientGlobeRouletteApplet extends ClientGlobeRouletteApplet {
	
	/**
	 * Menu button, rebuilt on every refreshButtons call.
	 */
	private StatefulSprite statusPanel;
	/**
	 * Non-null while the start popup is shown. getDefaultMode returns 0 during that time.
	 */
	Group popup;
	
	@Override
	protected void showReplay(){
		//do nothing
	}
	
	/**
	 * Hides every non-null chip button. Running after the parent's updates keeps them hidden after
	 * each redraw.
	 */
	private void updateBetMessage(){
		if(chipButtons!=null){
			for(int i=0;i<chipButtons.length;i++){
				if(chipButtons[i]!=null){
					chipButtons[i].setHidden(true);
				}
			}
		}
	}
	
	@Override
	protected void addHistoryNumber(int d) {
		kesselBalls.moveToFront(true);
		// The strip is trimmed before the new entry is added, so up to 17 entries can exist
		// between calls.
		while(kesselBalls.getChildCount()>16){
			GuiObject child=kesselBalls.getChild(0);
			if(child!=null){
				child.remove();
			}
		}
		for(int i=0;i<kesselBalls.getChildCount();i++){
			GuiObject child=kesselBalls.getChild(i);
			if(child==null){
				continue;
			}
			// Slot i is centered at x=160+60*i. For example, index 2 with width 40 goes to
			// 160+120-20=260.
			child.setPosition(160+i*60-((WrappedText)child).getWidth()/2, child.getY());
		}
		if (d >= 0) {
		    // 0 is green, numbers that Bet.isBlack reports are black, and all others are red.
		    // Negative values only lay out the strip again.
		    RgbColor bg = RgbColor.RED;
			if(d==0){
				bg=RgbColor.GREEN;
			}else{
				if(Bet.isBlack(d)){
					bg=RgbColor.BLACK;
				}
			}
			// The new entry starts at x = 1200 and is moved into its slot by the next addHistoryNumber
			// call.
			new WrappedText(kesselBalls,1200,629,1,""+d,
					fontNumberHistory, bg,1,null);
			historyCount++;
			historyCount=Math.min(historyCount,16);
		
		}
	}
	
	@Override
	protected AppletFactory createFactory() {
		return new PopupLayout();
	}
	
	@Override
	protected void initFeatures(FeatureHost host) {
		host.add(new DefaultLayoutTransform());
		host.add(new SideLayoutTransform());
		host.add(new TextStyleOverrides());
	}
	
	@Override
	public void createLoadingGui() {
		super.createLoadingGui();
		if(getStatus()==defaultStatus){
			kesselBalls.setPosition(0,-7);
		}
		gameLayer.setHidden(true);
		// Centers the label on a 1280-wide stage. Width 400 gives 640-200=440.
		messageLabel.setPosition(1280/2-messageLabel.getWidth()/2, 58);
		String arg = getArg("showgloberoulettepopup");
		// The popup is built only when the argument is exactly "1". Otherwise popup stays null.
		if (arg!=null && arg.equals("1")) {
			popup=(Group)((PopupLayout)getCasinoFactory()).buildPopup().toComponent(gameGui,getOverlay());
			gameGui.setFocusChild(popup);
		} 
	}
	
	@Override
	protected void updateButtons(boolean beingRedrawn) {
		super.updateButtons(beingRedrawn);
		updateBetMessage();
	}
	
	@Override
	protected void updateChips(boolean beingRedrawn) {
		super.updateChips(beingRedrawn);
		updateBetMessage();
	}
	
	@Override
	protected void showBetLimits() {
		super.showBetLimits();
		TextButton button=(TextButton)gameGui.findById(ButtonLayout.maxBetLabelId);
		int betlimit=getMaxBet();
		if(button!=null){
			// Hides the max-bet label once getMaxBet() reaches 100000.
			if(betlimit>=100000){
				button.setHidden(true);
			}else{
				button.setHidden(false);
			}
		}
	}
	
	@Override
	protected void updateBetLabels(){
		super.updateBetLabels();
		TextButton button=(TextButton)gameGui.findById(ButtonLayout.balanceLabelId);
		int betlimit=getStakeCents();
		if(button!=null){
			// Hides the balance label once getStakeCents reaches 100000000.
			if(betlimit>=100000000){
				button.setHidden(true);
			}else{
				button.setHidden(false);
			}
		}
	}
	
	@Override
	protected boolean placeBet(Bet b){
		return super.placeBet(b);
	}
	
	/**
	 * creates the menu button
	 */
	@Override
	protected void refreshButtons() {
		super.refreshButtons();
		statusPanel=(StatefulSprite)((ButtonLayout)skinFactory).createMenuButton().toComponent(interfaceLayer,getOverlay());
		
	}
	
	@Override
	public void onTouchMove(GuiObject go,int stageX,int stageY){
		super.onTouchMove(go, stageX, stageY);
		overlayLayer.setHidden(true);
	}
	
	@Override
	protected void onButtonDown(StatefulSprite button) {
		// The popup's Ok button is recognized by its z order, which PopupLayout sets to
		// buttonStyle. Removing it and clearing popup unblocks getDefaultMode.
		if(button.getZOrder()==PopupLayout.buttonStyle){
			popup.remove();
			popup=null;
		} else{
			super.onButtonDown(button);
		}
		
	}
	
	@Override
	protected void handleSkinButton(StatefulSprite button) {
		
		// A button whose z order equals ButtonLayout.tinyButtonId triggers goBack instead of the
		// inherited handling.
		if(button.getZOrder()==ButtonLayout.tinyButtonId){
			goBack();
		} else{
			super.handleSkinButton(button);
		}
		
	}
	
	@Override
	public void loadSkinSounds() {
		super.loadSkinSounds();
		// 18*3/2 gives size 27.
		fontArial30=createFont("arial", true, false, 18*3/2, 0, 0);
		fontNumberHistory=loadFont("times new roman?style=bold&width=250");
		// refreshButtons and the next line cast skinFactory to ButtonLayout, so this assignment
		// must come first.
		skinFactory=new ButtonLayout();
		ButtonLayout.menuLabel="${alttext_menuhelp}";
		
		((ButtonLayout)this.skinFactory).addLayout(getOverlay(),this);
	}
	
	@Override
	public void sendForcedResult(String s) {
		Vector<String> v=new Vector<String>();
		v.addElement(s);
		// The string is wrapped in a one-element vector and encoded with the code 71.
		sendBetsCommand(ServerConnection.encodeValue((byte) 71, v));
	}
	
	@Override
	public int getDefaultMode(){
		// If any blocking condition holds, resetState runs and mode 0 is returned. Otherwise the
		// mode is 1.
		if (ballSelectors==null
				|| wheelController==null
				|| isNoMoreBets()
				|| isWheelTurning()
				|| !isInLobby()
				|| isLastRoundOpen()
				|| popup!=null
				){
			resetState();
			return 0;
		}
		return 1;
	}
}

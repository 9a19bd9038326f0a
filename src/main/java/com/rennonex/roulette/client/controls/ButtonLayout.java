/*
 * Describes the roulette client's controls as UI descriptors, without drawing anything itself:
 * five bottom-row buttons, a tiny menu button, a chip panel and four two-column text panels. Every
 * build method overrides a GameLayout builder except createMenuButton, and buttonStyle supplies
 * the shared centred, bold VERDANA text style that the buttons start from. addLayout loads the
 * base GameLayout first and then loads the menu button, so the menu button is added after the
 * inherited controls. The static fontSize and menuLabel are read each time a descriptor is built,
 * so changes only reach descriptors built afterwards. The static ids are allocated once per class
 * load and shared by every instance.
 */
package com.rennonex.roulette.client.controls;

import com.rennonex.d.a.text.FontFace;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.roulette.client.ButtonBuilder;
import com.rennonex.roulette.client.MobileClientGlobeRouletteApplet;
import com.rennonex.ui.descriptor.BaseDescriptor2;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ColorBuilder;
import com.rennonex.ui.descriptor.DynamicTextDescriptor;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.descriptor.TextAreaDescriptor;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ResourceContext;

public class ButtonLayout extends GameLayout 
  {
    
		/**
		 * Text size for the label and value areas of the four text panels, read when each panel is
		 * built. Being a non-final static, one assignment changes all later builds in every
		 * instance.
		 */
		public static int fontSize = 170;
		/**
		 * Ids taken from GuiObject.nextId() during class initialisation, so each instance reuses
		 * the same values and no other control built from that counter receives them.
		 */
		public static final int tinyButtonId = GuiObject.nextId();
		public static final int balanceLabelId = GuiObject.nextId();
		public static final int maxBetLabelId = GuiObject.nextId();
  	/**
  	 * Caption of the menu button, read inside createMenuButton; assign it before addLayout runs or
  	 * the old text is used.
  	 */
  	public static String menuLabel = "MENU";
  	
    public ButtonLayout()
      {
      }

    
    @Override
		public void load (final ResourceContext c)
      {
        super.load (c);
      }
    
    /**
     * Calls super.load rather than this.load, then loads the menu button so it is placed after the
     * base layout. The applet argument is not read here.
     */
    public void addLayout(ResourceContext c, MobileClientGlobeRouletteApplet applet ) {
    	// base layout
  		super.load(c);
  		// add roulette controls
  		
  		createMenuButton().load(c);
    }
  
    /**
     * The bottom-row buttons all sit at y 732, spaced 180 apart at x 15, 195, 375 and 555, with
     * the spin button further right at 915. On top of buttonStyle it adds a bold size-300 font,
     * and its two colours are grey 120 and grey 150.
     */
    @Override
    public BaseDescriptor2 buildSpinButton ()
      {
        return ButtonBuilder.create()
            .setZOrder(SPIN_BUTTON_ID)
            .setOffset (915,732)
            .setFile("globe/b_roulette_big.png")
            .setContent(buttonStyle()
            			.addFont(FontBuilder.create()
            					.setFont(FontFace.VERDANA)
            					.setBold()
            					.setSize(300))
            								.setText("${SPIN}"))
    				.setColors(
    					ColorBuilder.create()
		          	.setRgb(120,120,120),
		          ColorBuilder.create()
		          	.setRgb(150,150,150));
      }

    @Override
    public BaseDescriptor2 buildQuickSpinButton ()
      {
        return ButtonBuilder.create()
            .setZOrder(QUICK_SPIN_BUTTON_ID)
            .setOffset (555,732)
            .setFile("globe/b_roulette_big.png")
            .setContent(buttonStyle()
      				.addFont(FontBuilder.create()
      						.setFont(FontFace.VERDANA)
            					.setBold()
            					.setSize(300))
      						.setText("${QUICKSPIN}"))
    				.setColors(
    					ColorBuilder.create()
		          	.setRgb(120,120,120),
		          ColorBuilder.create()
		          	.setRgb(150,150,150));
        }
    
    /**
     * Keeps the parent's placeholder settings and only moves it to the top-right corner with the
     * tiny image. The cast requires GameLayout's version to return a ButtonBuilder, otherwise a
     * ClassCastException is thrown.
     */
    @Override
    public BaseDescriptor2 buildKesselPlaceholder ()
      {
        return ((ButtonBuilder)super.buildKesselPlaceholder())
						.setOffset(1164, 8)
						.setFile("globe/b_roulette_tiny.png");

      }

    /**
     * setFit(true) overrides the style's fit flag of false for this button's longer caption.
     */
    @Override
    public BaseDescriptor2 buildClearBetsButton ()
      {
        return ButtonBuilder.create()
						.setZOrder(CLEAR_BETS_BUTTON_ID)
						.setOffset (15,732)
						.setFile("globe/b_roulette_red.png")
						.setContent(buttonStyle()
											.setText("${REMOVEALLCHIPS}")
											.setFit(true))
										.setColors(
											ColorBuilder.create().setRgb(120,120,120),
										ColorBuilder.create().setRgb(150,150,150));
      }

    /**
     * Same cast precondition as buildKesselPlaceholder: the inherited builder must produce a
     * ButtonBuilder, and only its offset and image change.
     */
    @Override
    public BaseDescriptor2 buildSameBetButton ()
      {
        return ((ButtonBuilder)super.buildSameBetButton())
						.setOffset (375,732).
						setFile("globe/b_roulette.png");
      }

    /**
     * An x offset of -1000 puts this panel far to the left of the bottom row, whose other buttons
     * start at x 15.
     */
    @Override
    public BaseDescriptor2 buildChipPanel ()
      {
        return ButtonBuilder.create()
						.setZOrder(CHIP_PANEL_ID)
						.setOffset (-1000,732).
						setFile("globe/b_roulette_red.png")
						.setContent(buttonStyle()
									.setText("${REMOVECHIPS}")
									.setFit(true))
										.setColors(
											ColorBuilder.create().setRgb(120,120,120),
										ColorBuilder.create().setRgb(150,150,150));
      }

    
    /**
     * Two-column panel: a left-aligned label and a right-aligned value area carrying
     * CURRENT_CHIPS_ID, both 280 wide inside one container at (870, 80). The label takes
     * balanceLabelId so it can be addressed on its own.
     */
    @Override
		public ContainerDescriptor buildCurrentChipsText ()
      {
        return ContainerDescriptor.create()
						.setLocation(870,80)
				      .setDimensions (280,60)
							.addChild2(
									TextAreaDescriptor.create()
										.setZOrder(balanceLabelId)
										.setText2("${balance}:")
										.setHorizontalAlign(HorizontalAlign.LEFT)
										.setFont2(FontBuilder.create()
											.setBold()
							      	.setFont(FontFace.VERDANA)
							      	.setSize(fontSize))
								    .setTextColor(ColorBuilder.create().setPresetD())
								    .setPadding(0,0,0,0)
								    )
								    
			      .addChild2(
									TextAreaDescriptor.create()
										.setHorizontalAlign(HorizontalAlign.RIGHT)
										.setFont2(FontBuilder.create()
											.setBold()
							      	.setFont(FontFace.VERDANA)
							      	.setSize(fontSize))
								    .setTextColor(ColorBuilder.create().setPresetD())
								    .setPadding(0,0,0,0)
								    .setZOrder(CURRENT_CHIPS_ID)
								);
    		
      }

    /**
     * Same layout as the chips panel, 40 pixels higher. Here only the value area carries an id
     * (CURRENT_BET_ID); the label has none.
     */
    @Override
		public ContainerDescriptor buildCurrentBetText ()
      {
        return ContainerDescriptor.create()
						.setLocation(870,40)
						.setDimensions (280,60)
							.addChild2(
									TextAreaDescriptor.create()
										.setText2("${bet}:")
										.setHorizontalAlign(HorizontalAlign.LEFT)
										.setFont2(FontBuilder.create()
											.setBold()
							      	.setFont(FontFace.VERDANA)
							      	.setSize(fontSize))
								    .setTextColor(ColorBuilder.create().setPresetD())
								    .setPadding(0,0,0,0)
								    )
								    
			      .addChild2(
									TextAreaDescriptor.create()
										.setHorizontalAlign(HorizontalAlign.RIGHT)
										.setFont2(FontBuilder.create()
											.setBold()
							      	.setFont(FontFace.VERDANA)
							      	.setSize(fontSize))
								    .setTextColor(ColorBuilder.create().setPresetD())
								    .setPadding(0,0,0,0)
								    .setZOrder(CURRENT_BET_ID)
								);
    		
      }

    /**
     * Placed on the left side at (140, 80) and taller than the balance panels (112 against 60).
     * Label and value carry maxBetLabelId and MAX_BET_MESSAGE_ID.
     */
    @Override
		public ContainerDescriptor buildMaxBetMessage ()
      {
        return ContainerDescriptor.create()
						.setLocation(140,80)
						.setDimensions (270,112)
							.addChild2(
									TextAreaDescriptor.create()
										.setZOrder(maxBetLabelId)
										.setPadding(0,0,0,0)
										.setHorizontalAlign(HorizontalAlign.LEFT)
										.setText2("${msg_maxbet}")
										.setFont2(FontBuilder.create().
												setFont(FontFace.VERDANA).setBold().setSize(fontSize))
								    .setTextColor(ColorBuilder.create().setPresetD()))
				      .addChild2(
									TextAreaDescriptor.create()
										.setZOrder(MAX_BET_MESSAGE_ID)
										.setPadding(0,0,0,0)
										.setHorizontalAlign(HorizontalAlign.RIGHT)
										.setFont2(FontBuilder.create().
												setFont(FontFace.VERDANA).
												setBold().
												setSize(fontSize))
								    .setTextColor(ColorBuilder.create().setPresetD()));
  }

    /**
     * Mirrors the max-bet panel 40 pixels higher, but only the value area (MIN_BET_MESSAGE_ID)
     * carries an id.
     */
    @Override
		public ContainerDescriptor buildMinBetMessage ()
      {
      
        return ContainerDescriptor.create()
						.setLocation(140,40)
						.setDimensions (270,112)
							.addChild2(
									TextAreaDescriptor.create()
										.setPadding(0,0,0,0)
										.setHorizontalAlign(HorizontalAlign.LEFT)
										.setText2("${msg_minbet}")
										.setFont2(FontBuilder.create()
												.setFont(FontFace.VERDANA).
												setBold().
												setSize(fontSize))
								    .setTextColor(ColorBuilder.create().setPresetD())
								    )
					    .addChild2(
									TextAreaDescriptor.create()
										.setZOrder(MIN_BET_MESSAGE_ID)
										.setPadding(0,0,0,0)
										.setHorizontalAlign(HorizontalAlign.RIGHT)
										.setFont2(FontBuilder.create().setFont(FontFace.VERDANA).setBold().setSize(fontSize))
								    .setTextColor(ColorBuilder.create().setPresetD()));
        }
    
    
    /**
     * Base text style for the buttons in this layout: centred both ways, bold size-120 VERDANA, no
     * padding, and fit turned off. Each caller then adds its own text, fit flag or extra font to
     * what it gets back.
     */
    @Override
    protected DynamicTextDescriptor buttonStyle() {
  		return DynamicTextDescriptor.create()
  				.setHorizontalAlign(HorizontalAlign.CENTER)
  				.setVerticalAlign(VerticalAlign.CENTER)
  	    	.addFont(FontBuilder.create()
  	    			.setFont(FontFace.VERDANA)
  	    			.setBold()
  	    			.setSize(120))
  	    	.setTextColor(ColorBuilder.create().setPresetD())
  	    	.setPadding(0,0,0,0)
  	    	.setFit(false);
      }
    
    
    /**
     * Built with ButtonDescriptor directly, using setLocation, setImageFile and setGradient
     * instead of the ButtonBuilder calls used elsewhere. It takes the inherited toolbarId as its
     * z-order and fills the x 195 slot of the bottom row.
     */
    @Override
    public BaseDescriptor2 smallStartButton() {
  		return ButtonDescriptor.create()
  				.setLocation(195, 732)
  				.setZOrder(toolbarId)
  				.setContent(buttonStyle()
  						.setText("${REMOVELASTCHIP}")
  						.setFit(true))
  	      .setImageFile("globe/b_roulette_red.png")
  				.setGradient(
  						ColorBuilder.create().setRgb(120,120,120),
  			      ColorBuilder.create().setRgb(150,150,150));
    }

    
    /**
     * Top-left counterpart of the Kessel placeholder, which sits at (1164, 8). Its caption is the
     * current menuLabel, with fit left off from buttonStyle.
     */
    public BaseDescriptor2 createMenuButton() {
    	return ButtonBuilder.create()
			.setZOrder(tinyButtonId)
			.setOffset (0,8)
			.setFile("globe/b_roulette_tiny.png")
			.setContent(buttonStyle().setText(menuLabel))
			.setColors(
			ColorBuilder.create().setRgb(120,120,120),
			ColorBuilder.create().setRgb(150,150,150));
    }
    

  }

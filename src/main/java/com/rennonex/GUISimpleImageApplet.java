/*
 * Test applet that shows one image. resetView loads a button image and a bold font, sets the size
 * and resets the phase counters. onResize queues this object on the scheduler, and run then builds
 * the scene. createScene reads the image's pixel size, so resetView must have run first.
 */
package com.rennonex;

import com.rennonex.android.base.GameLog;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.ui.descriptor.FontBuilder;
import com.rennonex.ui.widget.GameGuiApplet;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.TileSprite;

public class GUISimpleImageApplet extends GameGuiApplet implements Runnable
{
  private ImageAsset minusButton;

  private int phase;

  private int delay;

  private TextMeasurer font;

  float scaleX2 = 1;

  float scaleY2 = 1;

  float offsetX2 = 0;

  float offsetY2 = 0;

  float angle = 0;

  /**
   * Parses the spec at scale 1.0, draws the builder on the current renderer, then builds the
   * measurer on that same renderer.
   */
  private TextMeasurer expandVariables( String spec )
  {
    FontBuilder builder = FontBuilder.create().parseSpec( spec, 1.0 );
    builder.draw( getRenderer() );
    return builder.build( getRenderer() );
  }

  @Override
  public void resetView()
  {
    super.resetView();
    minusButton = getRenderer().getImage( "/com/rennonex/slot/client/res/b_auto_minus.png", 1, 4, false );

    font = expandVariables( "arial?style=bold&size=35" );
    setSize( 1200, 800 );

    phase = 1;
    delay = 20;
  }

  @Override
  public void onResize( int w, int h )
  {
    // Only a positive square size queues the rebuild. Any other size leaves the current scene in
    // place.
    if ( h == w && w > 0 )
    {
      if ( GameLog.debug )
      {
        GameLog.logVerbose( "resourceloaded" );
      }
      getScheduler().enqueue( this );
    }
  }

  /**
   * Clearing the root first makes repeated runs replace the group instead of stacking copies. The
   * sprite sits at (-30,-30) inside the group and draws the whole image into a 100x100 box.
   */
  protected void createScene()
  {
    getGame().clearChildren();

    Group group = new Group( getGame(), 100, 500, 300, 300 );

    new TileSprite( group, -30, -30, 100, 100, minusButton, 0, 0, minusButton.getPixelWidth(), minusButton.getPixelHeight() );
  }

  @Override
  public void run()
  {
    createScene();
  }
}

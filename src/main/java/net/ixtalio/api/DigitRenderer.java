/*
 * Draws numbers from one bitmap strip of ten digit glyphs, clipping the canvas to one glyph cell
 * and sliding the strip so the wanted digit shows through it. loadResources must run before render
 * or stringWidth; until then the sizes are zero and nothing is drawn.
 */
package net.ixtalio.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class DigitRenderer
	{
	private int			mDigitWidth;
	private int			mDigitHeight;
	private int			mDigitSpacing	= 2;
	private int			mDigitResource;
	private Bitmap		mDigitBitmap;

	public DigitRenderer( int digitResource )
		{
		mDigitResource = digitResource;
		}

	public void loadResources( Context context )
		{
		try
			{
			mDigitBitmap = BitmapFactory.decodeResource( context.getResources(), mDigitResource );
			// Strip holds ten digits separated by 1 pixel gaps
			mDigitWidth = ( mDigitBitmap.getWidth() - 9 ) / 10;
			mDigitHeight = mDigitBitmap.getHeight();
			}
		catch ( Exception e )
			{
			// Leave the renderer without a bitmap
			}
		}

	public void purgeResources()
		{
		// After this, render still advances positions but draws nothing until loadResources runs
		// again.
		mDigitBitmap = null;
		}

	public void render( Canvas canvas, int num, int x, int y )
		{
		render( canvas, Integer.toString( num ), x, y );
		}

	public void render( Canvas canvas, String text, int x, int y )
		{
		char[] chars = text.toCharArray();
		int xoff = x;
		int dw = mDigitWidth;
		int dh = mDigitHeight;
		for ( int i = 0; i < chars.length; i++ )
			{
			int digit = chars[ i ] - '0';
			// Non-digits are skipped, so render(-5) draws only the 5.
			if ( digit < 0 || digit > 9 )
				continue;
			canvas.save();
			canvas.clipRect( xoff, y, xoff + dw, y + dh );
			if ( mDigitBitmap != null )
				canvas.drawBitmap( mDigitBitmap, xoff - ( ( dw + 1 ) * digit ), y, null );
			canvas.restore();
			xoff += mDigitSpacing + dw;
			}
		}

	public int getHeight()
		{
		return mDigitHeight;
		}

	public int stringWidth( String s )
		{
		int len = 0;
		char[] chars = s.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
			if ( chars[ i ] >= '0' && chars[ i ] <= '9' )
				len += mDigitWidth;
		// This counts glyph widths only, without the mDigitSpacing that render adds after each
		// digit.
		return len;
		}
	};

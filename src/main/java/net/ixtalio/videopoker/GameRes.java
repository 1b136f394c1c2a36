/*
 * Holds every bitmap, digit renderer, font and sound processor for the poker screens in static
 * fields shared across activities. loadResources fills them once per process and lets the
 * resourcesLoaded flag gate repeated calls. purgeResources drops them and clears the flag, so the
 * next loadResources call decodes everything again. GameActivity triggers the load, and
 * MainMenuListActivity triggers the purge when it is destroyed.
 */
package net.ixtalio.videopoker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import net.ixtalio.api.DigitRenderer;

public class GameRes {

    public static Bitmap mBackgroundBitmap;    
    public static Bitmap mPaytableHilightBitmap1;
    public static Bitmap mPaytableHilightBitmap2;
    /**
     * The DW variants are the Deuces Wild paytable and its highlight images, loaded next to the
     * standard Jacks or Better set.
     */
    public static Bitmap mPaytableDWHilightBitmap1;
    public static Bitmap mPaytableDWHilightBitmap2;
    
    public static Bitmap mPaytableBitmap;
    public static Bitmap mPaytableDWBitmap;
    /**
     * Four entries indexed by suit: 0 clubs, 1 diamonds, 2 hearts, 3 spades, as filled in
     * loadResources.
     */
    public static Bitmap [] mCardSuitBitmap;
    public static Bitmap mCardDigitBitmap;
    public static Bitmap mCardHeadsBitmap;
    public static Bitmap mCardStarBitmap;
    public static Bitmap mCardBackBitmap;
    public static Bitmap mCardBackSelectedBitmap;
    public static Bitmap mCardBaseSelectedBitmap;
    public static Bitmap mCardBaseBitmap;
    public static Bitmap mCardBaseWildBitmap;
    public static Bitmap mCardBaseWildSelectedBitmap;
    public static Bitmap mCardBaseWild2Bitmap;
    public static Bitmap mCardBaseWild2SelectedBitmap;
    public static Bitmap mCardHoldBitmap;
    
    public static Bitmap mSmallCardSuitBitmap;
    public static Bitmap mSmallCardDigitBitmap;
    public static Bitmap mSmallCardHoldBitmap;
    /**
     * Read by GameActivity right after GameView.createMiniCardBitmap for the hint dialog. When it
     * is null, that dialog hides its example image.
     */
    public static Bitmap mMiniCardBitmap = null;
    
    public static Bitmap mButtonsOnUpBitmap;
    public static Bitmap mButtonsOnDownBitmap;
    public static Bitmap mButtonsOffUpBitmap;
    public static Bitmap mButtonsOffDownBitmap;
    public static Bitmap mButtonsYesNoUpBitmap;
    public static Bitmap mButtonsYesNoDownBitmap;
    
    public static Bitmap mButtonsSelectBoxBitmap;
    
    public static Bitmap mDoublePanelBitmap;
    
    public static DigitRenderer mDigitRendererOn;
    public static DigitRenderer mDigitRendererOff;
    
    /**
     * A single shared instance. It is created and started on first load, and terminated and
     * released on purge.
     */
    public static SoundProcessor mSoundProcessor;
    
    public static Typeface mKomikaCaps;
    
    /**
     * Becomes true only after every bitmap and both digit renderers load without an exception. A
     * failed load leaves it false, so the next call tries again.
     */
    public static boolean resourcesLoaded = false;
    
    /**
     * Drops the references so the bitmaps can be collected. Any screen still drawing from these
     * fields must not run after this call, or it will find nulls.
     */
    public static void purgeResources()
    {
        resourcesLoaded = false;
        mBackgroundBitmap = null;                
        mPaytableHilightBitmap2 = null;
        mPaytableHilightBitmap1 = null;
        mPaytableBitmap = null;   
        mPaytableDWHilightBitmap2 = null;
        mPaytableDWHilightBitmap1 = null;
        mPaytableDWBitmap = null; 
        mButtonsOffDownBitmap = null;
        mButtonsOffUpBitmap = null;
        mButtonsOnDownBitmap = null;
        mButtonsOnUpBitmap = null;
        mCardBackSelectedBitmap = null;
        mCardBaseSelectedBitmap = null;            
        mCardBaseBitmap = null;            
        mCardBackBitmap = null;            
        mButtonsYesNoDownBitmap = null;
        mButtonsYesNoUpBitmap = null;
        mButtonsSelectBoxBitmap = null;
        mDoublePanelBitmap = null;
        mCardSuitBitmap = null;      
        mCardDigitBitmap  = null;
        mCardHeadsBitmap = null;
        mCardStarBitmap = null;
        mCardBaseWildSelectedBitmap = null;
        mCardBaseWildBitmap = null;
        mCardBaseWild2SelectedBitmap = null;
        mCardBaseWild2Bitmap = null;
        mSmallCardSuitBitmap = null;
        mSmallCardDigitBitmap = null;
        mSmallCardHoldBitmap = null;
        mMiniCardBitmap = null;
        
        // Both renderers are created together in loadResources. Checking only the "on" renderer
        // therefore stands in for the pair.
        if( mDigitRendererOn != null ) {
            
            mDigitRendererOn.purgeResources();
            mDigitRendererOff.purgeResources();      
            
            mDigitRendererOn = null;
            mDigitRendererOff = null;
        }
            
        try {
            
            // Stops the processor before releasing its sounds. Any exception here is ignored, so
            // the purge still finishes and System.gc runs.
            if( mSoundProcessor != null ) {
                
                
                mSoundProcessor.terminate();
                mSoundProcessor.releaseSounds();
                mSoundProcessor = null;
            }
            
        } catch ( Exception e ) {
            
        }
        
        System.gc();           
    }
    
    public static void loadResources(Context c)
    {
        // Repeat calls return at once once loading has succeeded. This lets GameActivity call it
        // on every onCreate.
        if ( !resourcesLoaded ) {
            
            Resources res = c.getResources();
    
            try { 
                 
                // The font is checked on its own rather than through resourcesLoaded, so it is
                // loaded once and kept even across purges.
                if( mKomikaCaps == null )
                    mKomikaCaps = Typeface.createFromAsset(c.getAssets(), "fonts/komika_caps.ttf");
                
            } catch( Exception e ) {
                
                e.printStackTrace();
            }
            
            // The sound processor is created only when none exists. It is started, then plays the
            // silence clip straight away.
            if( mSoundProcessor == null ) {
                
                mSoundProcessor = new SoundProcessor(c);
                mSoundProcessor.start();
                mSoundProcessor.playSound(R.raw.silence);            
            }
            
            try {
    
            	// These decodes run inside one try block. An exception stops the remaining
            	// assignments and skips setting resourcesLoaded.
            	mBackgroundBitmap      = BitmapFactory.decodeResource(res, R.drawable.bg);
            	mPaytableBitmap        = BitmapFactory.decodeResource(res, R.drawable.paytable);
            	mPaytableHilightBitmap1= BitmapFactory.decodeResource(res, R.drawable.paytable_hilight);
            	mPaytableHilightBitmap2= BitmapFactory.decodeResource(res, R.drawable.paytable_hilight2);
            	mDoublePanelBitmap     = BitmapFactory.decodeResource(res, R.drawable.double_panel);
            	mPaytableDWBitmap        = BitmapFactory.decodeResource(res, R.drawable.dw_paytable);
            	mPaytableDWHilightBitmap1= BitmapFactory.decodeResource(res, R.drawable.dw_paytable_hilight);
            	mPaytableDWHilightBitmap2= BitmapFactory.decodeResource(res, R.drawable.dw_paytable_hilight2);
            	mButtonsOnUpBitmap     = BitmapFactory.decodeResource(res, R.drawable.buttons_on_up);
            	mButtonsOnDownBitmap   = BitmapFactory.decodeResource(res, R.drawable.buttons_on_down);
            	mButtonsOffUpBitmap    = BitmapFactory.decodeResource(res, R.drawable.buttons_off_up);
            	mButtonsOffDownBitmap  = BitmapFactory.decodeResource(res, R.drawable.buttons_off_down);
            	mButtonsSelectBoxBitmap  = BitmapFactory.decodeResource(res, R.drawable.button_select_box);
                mButtonsYesNoUpBitmap     = BitmapFactory.decodeResource(res, R.drawable.buttons_yesno_up);
                mButtonsYesNoDownBitmap   = BitmapFactory.decodeResource(res, R.drawable.buttons_yesno_down);
            	mCardBackBitmap        = BitmapFactory.decodeResource(res, R.drawable.card_back);
            	mCardBaseBitmap        = BitmapFactory.decodeResource(res, R.drawable.card_base);
            	mCardBaseSelectedBitmap  = BitmapFactory.decodeResource(res, R.drawable.card_base_selected);
            	mCardBackSelectedBitmap  = BitmapFactory.decodeResource(res, R.drawable.card_back_selected);
            	mCardDigitBitmap       = BitmapFactory.decodeResource(res, R.drawable.card_digits);
            	mCardSuitBitmap        = new Bitmap[4];
            	mCardSuitBitmap[0]     = BitmapFactory.decodeResource(res, R.drawable.suit_clubs);
            	mCardSuitBitmap[1]     = BitmapFactory.decodeResource(res, R.drawable.suit_diamonds);
            	mCardSuitBitmap[2]     = BitmapFactory.decodeResource(res, R.drawable.suit_hearts);
            	mCardSuitBitmap[3]     = BitmapFactory.decodeResource(res, R.drawable.suit_spades);
            	mCardHeadsBitmap       = BitmapFactory.decodeResource(res, R.drawable.heads);            	
            	mCardStarBitmap       = BitmapFactory.decodeResource(res, R.drawable.card_star);
            	mCardHoldBitmap       = BitmapFactory.decodeResource(res, R.drawable.card_hold);
            	mCardBaseWildBitmap    = BitmapFactory.decodeResource(res, R.drawable.card_base_wild);
            	mCardBaseWildSelectedBitmap    = BitmapFactory.decodeResource(res, R.drawable.card_base_wild_selected);
            	mCardBaseWild2Bitmap    = BitmapFactory.decodeResource(res, R.drawable.card_base_wild2);
            	mCardBaseWild2SelectedBitmap    = BitmapFactory.decodeResource(res, R.drawable.card_base_wild2_selected);
            	mSmallCardSuitBitmap    = BitmapFactory.decodeResource(res, R.drawable.card_small_suits);
            	mSmallCardDigitBitmap    = BitmapFactory.decodeResource(res, R.drawable.card_small_digits);
            	mSmallCardHoldBitmap    = BitmapFactory.decodeResource(res, R.drawable.mini_hold);       	
            	
            	// Each renderer is built with its digit image id and then loads its own resources
            	// from the Context.
            	mDigitRendererOn = new DigitRenderer(R.drawable.digits_on);
            	mDigitRendererOff = new DigitRenderer(R.drawable.digits_off);
                
            	mDigitRendererOn.loadResources(c);
            	mDigitRendererOff.loadResources(c);
            	            	
            	resourcesLoaded = true;
                
            } catch(Exception e) {
                            
            } // try
            
        } // if ()
        
    } // loadResources

} // GameRes

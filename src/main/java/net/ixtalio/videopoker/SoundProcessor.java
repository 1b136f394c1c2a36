/*
 * Runs a thread that polls a stack of raw resource ids every 10 ms and creates and starts a
 * MediaPlayer for each one. Callers push ids with playSound and stop the thread with terminate.
 * When the loop exits it releases the players it still holds. Players are kept in an eight-slot
 * ring that reuses the oldest slot.
 */
package net.ixtalio.videopoker;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;

import java.util.Stack;

// ****************************************
// SoundProcessor
// ****************************************
// Plays queued sound resources on a background thread.
//

public class SoundProcessor extends Thread {
    private Context mContext;
    public Resources mResources = null;
    /**
     * Volatile so the loop sees a terminate() call made from another thread.
     */
    private volatile boolean mActive = true;
    public MediaPlayer[] mSoundCache = new MediaPlayer[8];
    public int []mSoundCacheIds = new int[8];
    public int mSoundCacheIndex = 0;
    private Stack<Integer> mQueue;
    
    public SoundProcessor(Context context){
    	mContext = context;
		mResources = context.getResources();
		mQueue = new Stack<Integer>();
    }
    
    public void terminate(){
    	mActive = false;
    }
    
    public void playSound(int id){
    	mQueue.add(id);
    }
    
	@Override
    public void run(){
    	while (mActive){
    		try {
	    		// Popping is last-in first-out, so when several ids queue between polls the newest
	    		// plays first.
	    		while (!mQueue.empty()){
	    			_playSound(mQueue.pop());
	    		}
	    		// The pause keeps the loop from spinning while the queue is empty.
	    		Thread.sleep(10);
    		} catch (Exception e){}
    	}
    	releaseSounds();
    }
    
    private void _playSound(int id){
    	try {
			mSoundCache[mSoundCacheIndex] = MediaPlayer.create(mContext, id);
			mSoundCacheIds[mSoundCacheIndex] = id;
			mSoundCache[mSoundCacheIndex].setOnCompletionListener(
					new MediaPlayer.OnCompletionListener(){
							@Override
							public void onCompletion(MediaPlayer mp) {
								try {
									// The player frees itself when playback ends, but its slot
									// keeps the reference until it is overwritten or releaseSounds
									// runs.
									mp.stop();
									mp.release();
								} catch (Exception e){}
							}
					});
			mSoundCache[mSoundCacheIndex].setOnErrorListener(
					new MediaPlayer.OnErrorListener(){
							@Override
							public boolean onError(MediaPlayer mp,
									int what, int extra) {
								try {
									mp.release();
								} catch (Exception e){}
								return true;
							}
					});
			mSoundCache[mSoundCacheIndex].start();
			// Wraps 7 to 0, so the ninth sound replaces slot 0.
			mSoundCacheIndex = mSoundCacheIndex == 7 ? 0 : mSoundCacheIndex +1;
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    public void releaseSounds(){
    	for (int i=0; i<mSoundCache.length; i++){
    		try {
	    		if (mSoundCache[i] != null)
	    			mSoundCache[i].release();
    		} catch (Exception e){}
    		// Clearing slots and ids after release leaves the ring empty, with writing restarting
    		// at slot 0.
    		mSoundCache[i] = null;
    		mSoundCacheIds[i] = 0;
    	}
    	mSoundCacheIndex = 0;
    }
}

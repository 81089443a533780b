package com.hg.android.cocos2dx.hgsound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AudioPlayerWithMediaPlayer {
	
    static class PlayerData {
    	MediaPlayer player;
    	int playerID;
    	long nativePtr;
    	AssetFileDescriptor fileDescriptor;
    }
    
    static HashMap<Integer, PlayerData> activePlayers = new HashMap<Integer, PlayerData>();
    
    static int nextPlayerID = 0;
    
    /**
     * Loads a new player and returns its id or -1 if the file could not be opened.
     */
    static int load(String path) {
    	PlayerData data = new PlayerData();
    	// Pre-increment makes the first id 1, so a valid id is never -1. Ids are never reused, and
    	// a failed load still uses one up.
    	data.playerID = ++nextPlayerID;
    	// Only the descriptor is opened here. The MediaPlayer is created later in play.
    	data.fileDescriptor = Cocos2dxActivity.openAssetFileDescriptor(path);
    	if (data.fileDescriptor != null) {
    		activePlayers.put(data.playerID, data);
    		return data.playerID;
    	} else {
    		return -1;
    	}
    }
    
    /**
     * Pauses a player if playing.
     */
    static void pause(int playerId) {
    	try {
        	PlayerData data = activePlayers.get(playerId);
        	if (data != null) {
        		if (data.player != null) {
        			data.player.pause();
        		}
        	}
    	} catch (Exception e) {
    		// can be caused by a pause call to a not yet started media
    	}
    }

    /**
     * Plays a player.
     */
	static boolean play(long native_ptr, int playerId, boolean loop, float leftVolume, float rightVolume) {
    	PlayerData data = activePlayers.get(playerId);
    	if (data != null) {
    		// Every play builds a new MediaPlayer from the stored descriptor, so the descriptor
    		// must stay usable for as long as the id is active. The previous play's player is
    		// released first.
    		if (data.player != null) {
    			data.player.release();
    		}
    		data.player = new MediaPlayer();
        	data.nativePtr = native_ptr;
        	MediaPlayerListener listener = new MediaPlayerListener(native_ptr); 
        	data.player.setOnCompletionListener(listener);
        	data.player.setOnErrorListener(listener);
        	data.player.setLooping(loop);
    		try {
    			// The asset can sit inside a larger file, so the start offset and length limit
    			// playback to its bytes.
    			data.player.setDataSource(data.fileDescriptor.getFileDescriptor(), data.fileDescriptor.getStartOffset(), data.fileDescriptor.getLength());
    			data.player.prepare();
    			data.player.setVolume(leftVolume, rightVolume);
    			data.player.start();
    			return true;
    		} catch (Exception e) {
    		}
    	}
    	// Returned for an unknown id or any setup failure. On failure, data.player still holds the
    	// new player.
    	return false;
	}

    /**
     * Releases a player if available.
     */
    static void release(int playerId) {
    	// The id ends here whether or not it was ever played, and its descriptor is closed.
    	PlayerData data = activePlayers.get(playerId);
    	if (data != null) {
    		if (data.player != null) {
    			// Listeners are cleared first so no completion or error callback reaches native
    			// code once the release has started.
    			data.player.setOnCompletionListener(null);
    			data.player.setOnErrorListener(null);
	    		data.player.release();
    		}
    		activePlayers.remove(playerId);
    		try {
    			data.fileDescriptor.close();
    		} catch (IOException e) {
    		}
    	}
    }
    
    /**
     * Resumes a player if paused.
     */
    static void resume(int playerId) {
    	try {
        	PlayerData data = activePlayers.get(playerId);
        	if (data != null) {
        		if (data.player != null) {	
        			data.player.start();
        		}
        	}
    	} catch (Exception e) {
    		// can be caused by a resume call to a not started media
    	}
    }

    /**
     * Sets the stereo volume of a player
     */
	static void setVolume(int playerId, float leftVolume, float rightVolume) {
		PlayerData data = activePlayers.get(playerId);
		if (data != null) {
			if (data.player != null) {
				// Unlike pause, resume and stop, this call is not wrapped in a try block.
				data.player.setVolume(leftVolume, rightVolume);
			}
		}
	}

	/**
	 * Stops a player if playing.
	 */
	static void stop(int playerId) {
    	try {
        	PlayerData data = activePlayers.get(playerId);
        	if (data != null) {
        		if (data.player != null) {	
        			data.player.stop();
        		}
        	}
    	} catch (Exception e) {
    		// can be caused by a stop call to a not yet started media
    	}
    }
}

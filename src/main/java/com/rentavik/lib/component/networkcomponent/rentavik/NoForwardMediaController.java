/*
 * Media controller that lets playback seek only backwards: the player it receives is wrapped so
 * forward seeking is reported as unavailable and any seekTo past the current position is dropped.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Context;
import android.widget.MediaController;

import com.rentavik.lib.component.networkcomponent.rentavik.wrapper.MediaPlayerControlWrapper;

public class NoForwardMediaController extends MediaController {

	public NoForwardMediaController(Context context) {
		super(context);
	}
	
	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		super.setMediaPlayer(new MediaPlayerControlWrapper(player){
			@Override
			public boolean canSeekForward() {
				return false;
			}
			@Override
			public void seekTo(int pos) {
				// A target equal to the current position is ignored as well.
				if(getCurrentPosition() > pos){//Only seeking backwards is allowed
					super.seekTo(pos);
				}
			}
		});
	}

}

/*
 * Checks that NoForwardMediaController hands MediaController a player that refuses forward seeks.
 * A proxy player records each seekTo target. The test then calls the player the controller keeps,
 * read by reflection, and compares which targets reached the proxy.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.widget.MediaController;
import android.widget.MediaController.MediaPlayerControl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoForwardMediaControllerTest {

    @Test
    public void onlyBackwardSeeksReachThePlayer() throws Exception {
        List<Object> seeks = new ArrayList<>();
        MediaPlayerControl player = (MediaPlayerControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MediaPlayerControl.class}, (proxy, method, args) -> {
                    if (method.getName().equals("seekTo")) {
                        seeks.add(args[0]);
                    }
                    // Every boolean getter answers true and every int getter 5000, so the proxy
                    // claims it can seek both ways and sits at 5000 ms; any refusal must come from
                    // the wrapper.
                    return method.getReturnType() == boolean.class ? (Object) true : method.getReturnType() == int.class ? (Object) 5000 : null;
                });
        NoForwardMediaController controller = new NoForwardMediaController(RuntimeEnvironment.getApplication());
        controller.setMediaPlayer(player);
        // MediaController keeps the player it will call in its private mPlayer field; reading it
        // gives the wrapper that NoForwardMediaController set, not the proxy.
        Field field = MediaController.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        MediaPlayerControl seekable = (MediaPlayerControl) field.get(controller);
        assertFalse(seekable.canSeekForward());
        assertTrue(seekable.canSeekBackward());
        seekable.seekTo(8000);
        seekable.seekTo(5000);
        seekable.seekTo(2000);
        // 8000 lies ahead of 5000 and 5000 is no move back, so only the 2000 seek gets through.
        assertEquals(asList(2000), seeks);
    }
}

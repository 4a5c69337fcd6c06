/*
 * Passes window system UI visibility changes on through a view that never draws, saves no state
 * and stays GONE. Each change goes to handleSystemUiVisibility on its parent, and only when that
 * parent is a TimerLayout.
 */
package com.zenbevex.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/** An invisible view used to monitor the ui visibility changes
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SystemUiWatcherView extends View{

    public SystemUiWatcherView(final Context context){
        super(context);
        setSaveEnabled(false);
        setWillNotDraw(true);
        setVisibility(View.GONE);
    }
    
    @Override
    public void onWindowSystemUiVisibilityChanged(int visibility){
        super.onWindowSystemUiVisibilityChanged(visibility);
        final ViewParent parent = getParent();
        if(parent instanceof TimerLayout){
            ((TimerLayout)parent).handleSystemUiVisibility(visibility);
        }
    }
}

/*
 * Forwards the host framework's frame, touch, key and lifecycle callbacks to one GameScene,
 * converting touch coordinates on the way.
 */
package com.games.MonsterSniper;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rabbit.gbd.c_2;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen 
implements com.rabbit.gbd.f.f
{   
    private GameScene engine;
    
    public GameScreen()
    {
    	this.engine = new GameScene();
    	
    	com.rabbit.gbd.utils.c.a(false);
    }
    
    @Override
	public void a(GL10 gl, int width, int height)
	{
	}
    
    @Override
    public void a()
    {
    	engine.drawFrame();
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return engine.onKeyDown(keyCode, event);
	}
    
	public boolean onTouch(MotionEvent event)
	{
		// onPointerTouch gets the event before setLocation rewrites it, so it sees raw screen
		// coordinates while onTouchEvent gets the converted ones; swapping the two calls changes
		// what each receives.
		engine.onPointerTouch(event);

		// map screen coordinates into world coordinates before dispatching
		event.setLocation(c_2.b.a(event.getX()), c_2.b.b(event.getY()));
		
        return engine.onTouchEvent(event);
	}
	
	@Override
	public void b()
	{
		
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Key releases go to onBackKey with whatever key code arrived, not only the back key.
		return engine.onBackKey(keyCode, event);
	}

	@Override
	public void c()
	{
		engine.setBackPressed();
		
		com.rabbit.gbd.utils.h.c();
	}
	
	@Override
	public void d()
	{
		com.rabbit.gbd.utils.h.d();
	}
	
	@Override
	public void e()
	{
		com.rabbit.gbd.utils.c.a(false);
	}
}

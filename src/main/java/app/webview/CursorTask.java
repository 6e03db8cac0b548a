/*
 * Runs one step of the cursor for a CursorView through that view's handler. Action 0 only redraws
 * the view, which lets dispatchDraw hide an idle cursor. Any other action moves the cursor: it
 * adds to the velocity along the held direction, clamps it, moves and clamps the center, injects a
 * touch move while a press is tracked, scrolls the view under the cursor near an edge, and
 * re-posts itself. The loop stops once direction and velocity are both zero, and then schedules
 * the hide task.
 */
package app.webview;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class CursorTask implements Runnable
{
	
	public final CursorView cursorView;
	
	// 0 only redraws the view, any other value moves the cursor
	public final int action;
	
	
	public CursorTask(CursorView cursorView, int action)
	{
		this.action = action;
		this.cursorView = cursorView;
	}
	
	
	@Override
	public final void run()
	{
		switch(action)
		{
			case 0:
			{
				cursorView.invalidate();
				
				break;
			}
			
			default:
			{
				CursorView view = cursorView;
				
				PointF old = view.previousCenter;
				CursorTask hideTask = view.hideTask;
				Point dir = view.direction;
				PointF center = view.center;
				PointF vec = view.velocity;
				
				Handler h = view.getHandler();
				
				// A pending hide is cancelled so the cursor stays visible while it moves.
				if(h != null) h.removeCallbacks(hideTask);
				
				long curTime = System.currentTimeMillis();
				long tdiff = curTime - view.lastEventTime;
				view.lastEventTime = curTime;
				
				// Acceleration grows with the time since the last step: 40 ms gives 0.05 * 40 = 2
				// px added to the velocity.
				float speed = tdiff * 0.05f;
				
				
				float dx = dir.x;
				if(dx > 1.0f) dx = 1.0f;
				else dx = Math.max(dx, -1.0f);
				
				// Example: vec.x 3, speed 2 and dx 1 give 5, which is then held within plus or
				// minus maxSpeed.
				float v_x = vec.x + speed * dx;
				if(v_x > CursorView.maxSpeed) v_x = CursorView.maxSpeed;
				else v_x = Math.max(v_x, -CursorView.maxSpeed);
				
				
				float dy = dir.y;
				if(dy > 1.0f) dy = 1.0f;
				else dy = Math.max(dy, -1.0f);
				
				float v_y = vec.y + speed * dy;
				if(v_y > CursorView.maxSpeed) v_y = CursorView.maxSpeed;
				else v_y = Math.max(v_y, -CursorView.maxSpeed);
				
				
				vec.set(v_x, v_y);
				
				// Tiny velocities snap to zero so the stop test below can pass.
				if(Math.abs(vec.x) < 0.1f) vec.x = 0.0F;
				
				if(Math.abs(vec.y) < 0.1f) vec.y = 0.0F;
				
				
				// With no key held and no velocity the task is not re-posted; the hide redraw runs
				// 5 s later.
				if(dir.x == 0 && dir.y == 0 && vec.x == 0.0F &&
				   vec.y == 0.0F)
				{
					if(h != null) h.postDelayed(hideTask, 5000L);
					
					return;
				}
				
				
				old.set(center);
				center.offset(vec.x, vec.y);
				
				
				// The center is kept inside [0, width - 1] and [0, height - 1].
				if(center.x < 0.0F) center.x = 0.0F;
				else if(center.x > view.getWidth() - 1)
					center.x = view.getWidth() - 1;
				
				if(center.y < 0.0F) center.y = 0.0F;
				else if(center.y > view.getHeight() - 1)
					center.y = view.getHeight() - 1;
				
				
				// A move is injected only if the cursor actually moved and a press is being
				// tracked.
				if(!old.equals(center) && view.tracking)
					view.injectTouch(MotionEvent.ACTION_MOVE, center.x, center.y);
				
				
				View eventView = view.getChildAt(0);
				View childView = null;
				
				if(eventView != null)
				{
					childView = CursorView.findScrollTargetAt(eventView, center.x, center.y);
					
					// If nothing under the cursor can scroll, the scrollable view at the middle of
					// the view is used instead.
					if(childView == null)
						childView = CursorView.findScrollTargetAt(eventView, view.getWidth() / 2.0F, view.getHeight() / 2.0F);
				}
				
				
				// scroll the target when the cursor is near an edge
				if(childView != null)
				{
					float x, y;
					
					
					// Scrolling happens only when the velocity points toward the nearby edge: with
					// edgeMargin 72 and height 1080, center.y above 1008 and vec.y 5 scrolls the
					// target down by 5 px.
					if(center.y > view.getHeight() - CursorView.edgeMargin)
					{
						y = vec.y;
						if(y > 0.0F && childView.canScrollVertically((int)y))
							childView.scrollBy(0, (int)vec.y);
					}
					else if(center.y < CursorView.edgeMargin)
					{
						y = vec.y;
						if(y < 0.0F && childView.canScrollVertically((int)y))
							childView.scrollBy(0, (int)vec.y);
					}
					
					
					if(center.x > view.getWidth() - CursorView.edgeMargin)
					{
						x = vec.x;
						if(x > 0.0F && childView.canScrollHorizontally((int)x))
							childView.scrollBy((int)vec.x, 0);
					}
					else if(center.x < CursorView.edgeMargin)
					{
						x = vec.x;
						if(x < 0.0F && childView.canScrollHorizontally((int)x))
							childView.scrollBy((int)vec.x, 0);
					}
				}
				
				view.invalidate();
				
				
				// Re-posting keeps the movement going once per handler turn until the stop test
				// above ends it.
				if(view.getHandler() != null) view.getHandler().post(this);
				
				break;
			}
		}
	}
	
	
}

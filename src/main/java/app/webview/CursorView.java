/*
 * Draws a circular cursor over its child views and moves it with D-pad keys, and turns any other
 * key press into a single-finger touch at the cursor's position. dispatchKeyEvent sends the arrow
 * and diagonal key codes to onDirectionKey, which updates the shared direction point and posts
 * moveTask on the view's handler. Every other key becomes an injected ACTION_DOWN or ACTION_UP at
 * center. lastEventTime is shared by the key handling and the drawing: once 5000 ms pass with no
 * direction key, the cursor is not drawn and other keys go to the normal dispatch.
 */
package app.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import webtools.ddm.com.webtools.R;

public final class CursorView extends FrameLayout
{
	
	
	
	/**
	 * These sizes are static, so they are shared by every instance, and each constructor outside
	 * edit mode overwrites them from the display width.
	 */
	public static float strokeWidth;
	public static int circleRadius;
	public static float maxSpeed;
	public static int edgeMargin = 100;
	
	/**
	 * Holds the step on each axis as -1, 0 or 1, set by onDirectionKey.
	 */
	public final Point direction = new Point(0, 0);
	public final CursorTask hideTask;
	public final PointF center = new PointF(0.0F, 0.0F);
	/**
	 * Set to zero whenever a direction key is released.
	 */
	public final PointF velocity = new PointF(0.0F, 0.0F);
	public final CursorTask moveTask;
	public final Paint paint;
	
	public boolean tracking = false;
	public final PointF previousCenter;
	/**
	 * Refreshed by every direction key; dispatchDraw and the default key branch compare it with
	 * the current time against a 5000 ms limit.
	 */
	public long lastEventTime;
	
	
	static
	{
		new Matrix();
	}
	
	
	public CursorView(Context activity)
	{
		super(activity);
		
		hideTask = new CursorTask(this, 0);
		moveTask = new CursorTask(this, 1);
		
		lastEventTime = System.currentTimeMillis();
		previousCenter = new PointF();
		paint = new Paint();
		
		if(!isInEditMode())
		{
			paint.setAntiAlias(true);
			setWillNotDraw(false);
			
			
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			
			Display defaultDisplay = wm.getDefaultDisplay();
			
			Point size = new Point();
			defaultDisplay.getSize(size);
			
			int x = size.x;
			
			// Integer division truncates before the cast; for example, a width of 1080 gives a
			// stroke of 2, a radius of 9, a max speed of 43 and an edge margin of 72.
			strokeWidth = (float) (x / 400);
			circleRadius = x / 110;
			maxSpeed = (float) (x / 25);
			edgeMargin = x / 15;
		}
	}
	
	
	// Finds the topmost visible view at the point that can scroll in any direction.
	public static View findScrollTargetAt(View view, float x, float y)
	{
		// Visibility 0 is View.VISIBLE; a point outside [0, width) by [0, height) also returns
		// null.
		if(view.getVisibility() == 0)
		{
			if(!(x < 0.0F))
			{
				if(!(y < 0.0F))
				{
					if(!(x >= view.getWidth()))
					{
						if(!(y >= view.getHeight()))
						{
							if(view instanceof ViewGroup)
							{
								ViewGroup group = (ViewGroup)view;
								int cars = group.getChildCount();
								
								// Children are scanned from last to first, so the child drawn on
								// top wins. The point is moved into the child's coordinates by
								// subtracting its left and top and adding the parent's scroll
								// offset.
								for(int i = cars - 1; i >= 0; --i)
								{
									View pp = group.getChildAt(i);
									if(pp.getVisibility() == 0)
									{
										View fp = findScrollTargetAt(pp,
											(x - pp.getLeft()) + group.getScrollX(),
											(y - pp.getTop()) + group.getScrollY());
										if(fp != null) return fp;
									}
								}
							}
							
							// Reached only when no child returned a target; the view itself is
							// returned if it can scroll any way at all.
							if (!view.canScrollVertically(1)) 
							{
								if (!view.canScrollVertically(-1)) 
								{
									if (!view.canScrollHorizontally(1)) 
									{
										if (!view.canScrollHorizontally(-1)) return null;
									}
								}
							}
							
							
							return view;
						}
					}
				}
			}
		}
		
		return null;
	}
	
	
	public void setCallback(CursorCallback callback)
	{
		
	}
	
	
	public final void injectTouch(int action, float x, float y)
	{
		long whenLong = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis();
		
		// Builds a one-pointer finger event with pointer id 0; both times are the current uptime,
		// so each call starts a new gesture time.
		MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		p.id = 0;
		p.toolType = MotionEvent.TOOL_TYPE_FINGER;
		MotionEvent.PointerProperties[] pArr = { p };
         
         
         
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = x;
		c.y = y;
		c.pressure = 1.0f;
		c.size = 1.0f;
		MotionEvent.PointerCoords[] cArr = { c };
         
         
		MotionEvent event = MotionEvent.obtain(
		whenLong, eventTime, action, pArr.length, pArr, cArr, 
		0,
		0,
		1.0f,
		1.0f, 
		0, 
		0, 0, 0);
         
		// Dispatched through this view, so the child views receive it as if touched at the
		// cursor's center.
		dispatchTouchEvent(event);
         
		// Obtained events come from a pool and are returned to it here once dispatch ends.
		event.recycle();
		
	}
	
	
	@Override
	public final void dispatchDraw(Canvas canvas)
	{
		// The children are drawn first so that the cursor is painted on top of them.
		super.dispatchDraw(canvas);
		
		
		if(!isInEditMode())
		{
			if(System.currentTimeMillis() - lastEventTime > 5000L) return;
			
			
			PointF c = center;
			float x = c.x;
			float y = c.y;
			
			int colorPrimary = getContext().getColor(R.color.color_black);
			int colorWhite = getContext().getColor(R.color.color_white);
			
			Paint c2d = paint;
			// A filled black disc with a white outline of the same radius keeps the cursor visible
			// on both light and dark content.
			c2d.setColor(colorPrimary);
			c2d.setStyle(Paint.Style.FILL);
			canvas.drawCircle(x, y, circleRadius, c2d);
			
			c2d.setColor(colorWhite);
			c2d.setStrokeWidth(strokeWidth);
			c2d.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x, y, circleRadius, c2d);
			
		}
	}
	
	
	// A direction value of -100 keeps the current value on that axis.
	public final void onDirectionKey(KeyEvent event, int dx, int dy, boolean down)
	{
		lastEventTime = System.currentTimeMillis();
		
		KeyEvent.DispatcherState d = getKeyDispatcherState();
		
		if(d != null)
		{
			if(down == false)
			{
				d.handleUpEvent(event);
				velocity.set(0.0F, 0.0F);
			}
			else
			{
				// A key that is already being tracked is a repeat, so it returns before direction
				// is changed.
				if(d.isTracking(event)) return;
				
				Handler handler = getHandler();
				if(handler == null) return;
				
				
				CursorTask moveTask = this.moveTask;
				
				// The pending run is removed before posting, so at most one moveTask is queued.
				handler.removeCallbacks(moveTask);
				handler.post(moveTask);
				
				d.startTracking(event, this);
			}
			
			Point pp = direction;
				
			// On release, callers pass 0 for the axis of the released key and -100 for the other,
			// so a held perpendicular key keeps its axis.
			pp.set(dx == -100 ? pp.x : dx, dy == -100 ? pp.y : dy);
			
		}
	}
	
	
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		
		PointF c = center;
		
		switch(keyCode)
		{
			// Key codes 19 to 22 are the D-pad up, down, left and right keys; action 0 is
			// ACTION_DOWN and action 1 is ACTION_UP.
			case 19:
				if(event.getAction() == 0)
				{
					// When the cursor is already at this edge, the press is passed to normal
					// dispatch instead of moving the cursor.
					if(c.y <= 0.0F) return super.dispatchKeyEvent(event);
					
					onDirectionKey(event, -100, -1, true);
					
					return true;
				}
				else if(event.getAction() == 1)
				{
					onDirectionKey(event, -100, 0, false);
					
					return true;
				}
				
				return true;
				
			case 20:
				if(event.getAction() == 0)
				{
					if(c.y >= getHeight()) return super.dispatchKeyEvent(event);
					
					onDirectionKey(event, -100, 1, true);
					
					return true;
				}
				else if(event.getAction() == 1)
				{
					onDirectionKey(event, -100, 0, false);
					
					return true;
				}
				
				return true;
				
				
			case 21:
				if(event.getAction() == 0)
				{
					if(c.x <= 0.0F) return super.dispatchKeyEvent(event);
					
					onDirectionKey(event, -1, -100, true);
					
					return true;
				}
				else if(event.getAction() == 1)
				{
					onDirectionKey(event, 0, -100, false);
					
					return true;
				}
				
				return true;
				
				
			case 22:
				if(event.getAction() == 0)
				{
					if(c.x >= getWidth()) return super.dispatchKeyEvent(event);
					
					onDirectionKey(event, 1, -100, true);
					
					return true;
				}
				else if(event.getAction() == 1)
				{
					onDirectionKey(event, 0, -100, false);
					
					return true;
				}
				
				return true;
				
			// Key codes 268 to 271 are the diagonal D-pad keys. They have no edge check, and
			// release clears both axes.
			case 268:
				if(event.getAction() == 0)
				{
					onDirectionKey(event, -1, -1, true);
					
					return true;
				}
				else if(event.getAction() == 1)
				{
					onDirectionKey(event, 0, 0, false);
					
					return true;
				}
				
				return true;
				
				
			case 269:
				if(event.getAction() == 0)
				{
					onDirectionKey(event, -1, 1, true);
					
					return true;
				}
				else if(event.getAction() == 1)
				{
					onDirectionKey(event, 0, 0, false);
					
					return true;
				}
				
				return true;
				
			case 270:
				if(event.getAction() == 0)
				{
					onDirectionKey(event, 1, -1, true);
					
					return true;
				}
				else if(event.getAction() == 1)
				{
					onDirectionKey(event, 0, 0, false);
					
					return true;
				}
				
				return true;
				
			case 271:
				if(event.getAction() == 0)
				{
					onDirectionKey(event, 1, 1, true);
					
					return true;
				}
				else if(event.getAction() == 1)
				{
					onDirectionKey(event, 0, 0, false);
					
					return true;
				}
				
				return true;
				
				
			default:
				
				KeyEvent.DispatcherState d = getKeyDispatcherState();
				
				// While the cursor is hidden or no dispatcher state exists, keys go to normal
				// dispatch; otherwise any other key code is consumed here.
				if(System.currentTimeMillis() - lastEventTime > 5000L || d == null) return super.dispatchKeyEvent(event);
				
				// Only the first press injects ACTION_DOWN; repeats fall through to the final
				// return and are consumed.
				if(event.getAction() == 0 && !d.isTracking(event))
				{
					d.startTracking(event, this);
					
					tracking = true;
					
					injectTouch(MotionEvent.ACTION_DOWN, center.x, center.y);
					
					return true;
				}
				else if(event.getAction() == 1)
				{
					d.handleUpEvent(event);
					
					injectTouch(MotionEvent.ACTION_UP, center.x, center.y);
					tracking = false;
					
					return true;
				}
				
				return true;
				
		}
	}
	
	
	
	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		Handler handler = getHandler();
		if(handler != null)
		{
			// Pending tasks are removed so that neither runs after the view leaves the window.
			handler.removeCallbacks(moveTask);
			handler.removeCallbacks(hideTask);
		}
	}
	
	
	
	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
	}
	
	
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(!isInEditMode())
		{
			// The cursor is re-centered on every size change, for example at 540, 960 in a 1080 by
			// 1920 view.
			center.set(w / 2.0F, h / 2.0F);
			
			// Posted only while attached, since getHandler returns null before that.
			if(getHandler() != null) getHandler().postDelayed(hideTask, 5000L);
			
		}
	}
	
	
}

/*
 * Runs many software timers from one runnable that reposts itself on a Handler every 10 ms while
 * the static stop flag is false. Callbacks registered through addEventListener sit in a static map
 * keyed by a short id. Each tick fires every unpaused event that is due, then reschedules or drops
 * it according to its mode. Init stores the Activity and starts the loop, and the Handler is then
 * built on that Activity's UI thread. pause() and stop() only clear the flag, so the next tick
 * ends the loop.
 */
package com.h.a.z.u.u;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

final public class TimerManager implements Runnable {
	private static Activity _context;
	private static Handler _h;
	private static TimerManager _tm;
	public final static byte TIMER_MODE_ONCE = 1;
	public final static byte TIMER_MODE_LOOP = 2;
	public final static byte TIMER_MODE_COUNT_DOWN = 3;
	
	/**
	 * A concurrent map lets listeners be added or removed while a tick is iterating over it.
	 */
	static private ConcurrentHashMap<Short, TimerEvent> events = new ConcurrentHashMap<Short, TimerEvent>();
	/**
	 * Starts true, so nothing ticks until start() finds at least one event.
	 */
	static private boolean stop = true;
	/**
	 * Ids count up from 1. After 32767 the short wraps to negative values, which
	 * removeEventListener skips.
	 */
	static private short timer_count = 0;
 	
	/**
	 * Only the first call stores the Activity and starts the loop. Later calls return without
	 * doing either.
	 */
	public static void Init(Activity context) {
		if(_context == null) {
			_context = context;
		} else {
			return;
		}
		
		start();
	}

	public static boolean isRunning() {
		return !stop;
	}

	/**
	 * With no events, the flag is forced true and nothing is posted. Otherwise the first tick is
	 * posted 10 ms later, either on a new UI-thread Handler or on the existing one.
	 */
	public static void start() {
		if(events.isEmpty()) {
			Log.w("TimerManager", "there exists none timer event, resume is aborting");
			stop = true;
		} else {
			stop = false;
			if(_h == null) {
				if(_context == null) {
					new Runnable() {
							@Override
							public void run() {
								_h = new Handler();
								_tm = new TimerManager();
								_h.postDelayed(_tm, 10L);
							}
					};
				} else {
					_context.runOnUiThread(new Runnable() {
					  		@Override
					  		public void run() {
								_h = new Handler();
								_tm = new TimerManager();
								_h.postDelayed(_tm, 10L);
					  		}
					});
				}
			} else {
				_h.postDelayed(_tm, 10L);
			}
		}
	}
	
	/**
	 * The first firing is due millis after now and then repeats every millis. count is used only
	 * by count-down mode. The loop starts if it was stopped.
	 */
	public static short addEventListener(ITimerCallback obj, int millis, byte mode, int count, Object param) {
		timer_count++;
		events.put(timer_count, new TimerEvent(timer_count, obj, System.currentTimeMillis() + millis, millis, mode, count, param));
		if(stop) {
			start();
		}
		
		return timer_count;
	}
	
	/**
	 * Negative ids are ignored. The loop stops once the map becomes empty.
	 */
	public static void removeEventListener(short ...arr) {
		for(short i=0; i< arr.length; i++) {
			if(arr[i] >= 0) {
				events.remove(arr[i]);
			}
		}
		
		if(events.isEmpty()) {
			Log.i("TimerManager", "there exists no timer event any more, timer is stopping now");
			stop();
		}
	}
	
	public static void clear() {
		events.clear();
		stop();
	}
	
	/**
	 * Unlike removeEventListener, this never stops the loop. The int id is cast to short, so 70000
	 * selects id 4464.
	 */
	public static void stop(int id) {
		events.remove((short)id);
	}
	
	public static void pause(int id) {
		TimerEvent te = events.get((short)id);
		if(te != null) {
			te.paused = true;
		}
	}

	public static void resume(int id) {
		TimerEvent te = events.get((short)id);
		if(te != null) {
			te.paused = false;
		}
	}

	/**
	 * A null callback keeps the current one, and millis 0 keeps the current timing. Otherwise the
	 * next firing moves to now plus millis and the interval changes to match.
	 */
	public static void update(int id, ITimerCallback obj, int millis) {
		TimerEvent te = events.get((short)id);
		if(te != null) {
			if(obj != null) {
				te.target = obj;
			}
			if(millis != 0) {
				te.millis = System.currentTimeMillis() + millis;
				te.step = millis;
			}
		}
	}
	
	/**
	 * Events stay in the map, so a later start() resumes them with their old due times.
	 */
	public static void pause() {
		stop = true;
	}
	
	public static void stop() {
		stop = true;
	}
	
	/**
	 * A single timestamp serves the whole pass. The next due time counts from this tick, not from
	 * the old due time: with step 100, a timer due at 1000 that fires at 1007 is next due at 1107.
	 */
	@Override
	final public void run() {
		Iterator<TimerEvent> iter = events.values().iterator();
		long now = System.currentTimeMillis();
		
        while (iter.hasNext()) {
    		TimerEvent te = iter.next();
    		
    		if(te.paused || te.millis > now) {
    			continue;
    		}
    		
    		if(!te.update()) {
    			iter.remove();
    			events.values().remove(te);
    		} else {
    			te.millis = (now + te.step);
    		}
        }
        
        if(!stop) {
        		_h.postDelayed(this, 10L);
        }
	}

	/**
	 * millis holds an absolute due time in epoch milliseconds, and step holds the repeat interval.
	 */
	private static class TimerEvent {
		public boolean paused;
		public short id;
		public long millis;
		public int step;
		public ITimerCallback target;
		public Object param;
		private byte _mode;
		private int _count;
		
		public TimerEvent(short id, ITimerCallback obj, long millis, int step, byte mode, int count, Object param){
			this.id = id;
			this.target = obj;
			this._mode = mode;
			this.param = param;
			this.millis = millis;
			this.step = step;
			this._count = count;
			paused = false;
		}
		
		/**
		 * The callback runs before the count is lowered. A count-down timer with count 3 therefore
		 * fires with 3, 2 and 1, then is removed. An unknown mode leaves rc false, so that event
		 * fires once.
		 */
		public boolean update() {
			boolean rc = false;
			
			target.onTimesUp(id, param, _count);
			switch(_mode) {
			case TIMER_MODE_ONCE:
				rc = false;
				break;
			case TIMER_MODE_COUNT_DOWN:
				_count--;
				rc = _count > 0 ? true : false;
				break;
			case TIMER_MODE_LOOP:
				rc = true;
				break;
			}
			
			return rc;
		}
	}
}

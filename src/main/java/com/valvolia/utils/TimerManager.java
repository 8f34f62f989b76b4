/*
 * Runs timed callbacks on an Android Handler that polls the shared events map every 10 ms.
 * addEventListener stores a TimerEvent under a new short id and starts polling if it is stopped.
 * Each run() tick fires every unpaused event whose due time has passed, then drops it or moves its
 * due time on. The static stop flag decides whether run() posts itself again, so pause, stop and
 * clear only take effect at the next tick, and start() must run before polling begins.
 */
package com.valvolia.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.h.a.z.u.u.ITimerCallback;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class TimerManager implements Runnable
{
	/**
	 * Modes read by TimerEvent.update: ONCE fires a single time, LOOP repeats until removed,
	 * COUNT_DOWN fires count times; any other value acts like ONCE.
	 */
	public final static byte TIMER_MODE_ONCE = 1;
	public final static byte TIMER_MODE_LOOP = 2;
	public final static byte TIMER_MODE_COUNT_DOWN = 3;
	/**
	 * One scheduled callback, where millis is the absolute due time and step is the interval added
	 * after each firing.
	 */
	static class TimerEvent
	{
		public short id;
		public ITimerCallback target;
		public long millis;
		public int step;
		public Object param;
		public boolean paused;

		public TimerEvent(short id, ITimerCallback target, long millis,
				int step, byte mode, int count, Object param)
		{
			this.id = id;
			this.target = target;
			_mode = mode;
			this.param = param;
			this.millis = millis;
			this.step = step;
			_count = count;
			paused = false;
		}

		private byte _mode;
		private int _count;

		/**
		 * Calls the target first and then returns true if the event should stay scheduled.
		 */
		public boolean update()
		{
			target.onTimesUp(id, param, _count);
			switch (_mode)
			{
			case TIMER_MODE_ONCE:
				return false;
			case TIMER_MODE_LOOP:
				return true;
			case TIMER_MODE_COUNT_DOWN:
				// With count 3 the target sees 3, 2 and 1, and the event is dropped after the
				// third call.
				_count--;
				if (_count > 0)
					return true;
				else
					return false;
			default:
				return false;
			}
		}

	}

	private static Activity _context;
	static TimerManager _tm;
	static Handler _h;

	public static void Init(Activity context)
	{
		_context = context;
		start();
	}

	/**
	 * Keys are Short objects boxed from timer_count, so lookups must cast an int id to short or
	 * they will never match.
	 */
	private static ConcurrentHashMap events = new ConcurrentHashMap();
	private static boolean stop = true;
	private static short timer_count = 0;

	public static short addEventListener(ITimerCallback target, int millis,
			byte mode, int count, Object param)
	{
		// Ids begin at 1 and go up by one on each add, and the id goes back to the caller for
		// later removal or updates.
		timer_count++;
		TimerEvent e = new TimerEvent(timer_count, target,
				System.currentTimeMillis() + millis, millis, mode, count, param);
		events.put(timer_count, e);
		if (stop)
			start();
		return timer_count;
	}

	public static void clear()
	{
		events.clear();
		stop = true;
	}

	public static boolean isRunning()
	{
		return stop == false;
	}

	public static void pause()
	{
		stop = true;
	}

	public static void pause(int eventId)
	{
		TimerEvent e = (TimerEvent) events.get((short) eventId);
		if (e != null)
		{
			e.paused = true;
		}
	}

	public static void removeEventListener(short... eventIds)
	{
		for (short i = 0; i < eventIds.length; i++)
		{
			// Negative ids are skipped; once the map is empty the flag stops the next tick from
			// posting again.
			if (eventIds[i] >= 0)
				events.remove(eventIds[i]);
		}
		if (events.isEmpty())
		{
			Log.i("TimerManager",
					"there exists no timer event any more, timer is stopping now");
			stop = true;
		}
	}

	public static void resume(int eventId)
	{
		TimerEvent e = (TimerEvent) events.get((short) eventId);
		if (e != null)
		{
			e.paused = false;
		}
	}

	public static void start()
	{
		// With no events nothing is posted and the timer stays stopped.
		if (events.isEmpty())
		{
			Log.w("TimerManager",
					"there exists none timer event, resume is aborting");
			stop = true;
		}
		else
		{
			stop = false;
			if (_h == null)
			{
				if (_context == null)
				{
					@SuppressWarnings("unused")
					Runnable init = new Runnable()
					{
						public void run()
						{
							_h = new Handler();
							_tm = new TimerManager();
							_h.postDelayed(_tm, 10);
						}
					};
				}
				else
				{
					// The Handler is created inside runOnUiThread so it binds to the UI thread's
					// looper, and every tick runs there.
					_context.runOnUiThread(new Runnable()
					{
						public void run()
						{
							_h = new Handler();
							_tm = new TimerManager();
							_h.postDelayed(_tm, 10);
						}
					});
				}
			}
			else
			{
				// Once a Handler exists, later starts reuse it and post the same runner again.
				_h.postDelayed(_tm, 10);
			}
		}
	}

	public static void stop()
	{
		stop = true;
	}

	public static void stop(int eventId)
	{
		events.remove((short) eventId);
	}

	/**
	 * A null target keeps the current callback and 0 millis keeps the timing; any other millis
	 * resets both the interval and the next due time, counted from now.
	 */
	public static void update(int eventId, ITimerCallback target, int millis)
	{
		TimerEvent e = (TimerEvent) events.get((short) eventId);
		if (e != null)
		{
			if (target != null)
				e.target = target;
			if (millis != 0)
			{
				e.millis = System.currentTimeMillis() + millis;
				e.step = millis;
			}
		}
	}

	public TimerManager()
	{
	}

	public void run()
	{
		// The map's iterator tolerates removal while it is being walked, so events can be added or
		// removed during a tick.
		Iterator iter = events.values().iterator();
		long millis = System.currentTimeMillis();
		TimerEvent e;
		while (iter.hasNext())
		{
			e = (TimerEvent) iter.next();
			if (!e.paused && e.millis <= millis)
			{
				// The next due time is step plus the time this tick started, so a late tick does
				// not make up for missed intervals.
				if (!e.update())
				{
					iter.remove();
					events.values().remove(e);
				}
				else
					e.millis = e.step + millis;
			}
		}
		if (!stop)
			_h.postDelayed(this, 10);
	}
}

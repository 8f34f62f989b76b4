package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.screen.Widget;
import com.zalrovex.lib.util.CoordHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Iterator;

/**
 * A rectangle of a layout: position and size in design units (y down, relative to the parent),
 * its children, and the controller its clicks go to.
 */
public class Element
{
	public String name;
	public int id = -1;
	public float x, y, width, height;
	public Controller controller;
	public boolean visible = true;
	/**
	 * The word drawn on the element, or null.
	 */
	public String text;

	/**
	 * Colours (r, g, b, a) of an enabled element, a pressed one, and one that takes no touches.
	 */
	static final float[] ENABLED = { 0.15f, 0.45f, 0.8f, 1f }, PRESSED = { 0.05f, 0.2f, 0.4f, 1f },
			DISABLED = { 0.25f, 0.25f, 0.3f, 1f };

	protected Array<Element> children = new Array<Element>();
	protected Element parent;

	/**
	 * Only enabled elements are found by hitTest.
	 */
	private boolean enabled;
	private boolean pressed;

	/**
	 * New elements start disabled, so hitTest skips them until setEnabled(true) is called.
	 */
	public Element(Element parent)
	{
		if (parent != null)
			parent.attach(this);
	}

	private void attach(Element child)
	{
		children.add(child);
		child.parent = this;
	}

	public void detach(Element child)
	{
		// removeValue with true compares by reference, and the parent link is cleared only when
		// the child was really in this list.
		if (children.removeValue(child, true))
			child.parent = null;
	}

	/**
	 * Draws the element at x, y (absolute design units) as a rectangle in the colour of its state
	 * with its text centred on it, then its visible children.
	 */
	public void draw(SpriteBatch batch, float x, float y)
	{
		// Disabled takes precedence over pressed, so a disabled element keeps its DISABLED colour
		// even while pressed.
		fillRect(batch, !enabled ? DISABLED : pressed ? PRESSED : ENABLED, x, y, width, height);
		if (text != null)
			GameEngine.font.drawMultiLine(batch, text, x, CoordHelper.flipY(y, height) + (height + GameEngine.font.getCapHeight()) / 2, width, BitmapFont.HAlignment.CENTER);
		drawChildren(batch, x, y);
	}

	/**
	 * A solid rectangle at x, y (design units, y down), drawn between ending and restarting the
	 * batch.
	 */
	protected static void fillRect(SpriteBatch batch, float[] colour, float x, float y, float width, float height)
	{
		// The batch is ended before the shape renderer begins, so each filled rectangle flushes
		// whatever the batch had queued.
		batch.end();
		GameEngine.shapeRenderer.begin();
		GameEngine.shapeRenderer.setColor(colour[0], colour[1], colour[2], colour[3]);
		// ShapeRenderer counts y upwards, so the top-down y is flipped here.
		GameEngine.shapeRenderer.rect(x, CoordHelper.flipY(y, height), width, height);
		GameEngine.shapeRenderer.end();
		batch.begin();
	}

	public void drawChildren(SpriteBatch batch, float x, float y)
	{
		for (int i = 0; i < children.size; ++i)
		{
			Element child = children.get(i);
			if (child.visible)
				child.draw(batch, x + child.x, y + child.y);
		}
	}

	/**
	 * The deepest enabled element under the absolute point, the topmost child first; null when
	 * the point is outside.
	 */
	public Element hitTest(float x, float y)
	{
		// A hidden element hides its whole subtree, and a point outside this element never reaches
		// a child, even one that reaches beyond it.
		if (!visible || !contains(x, y))
			return null;
		for (int i = children.size - 1; i >= 0; --i)
		{
			Element hit = children.get(i).hitTest(x, y);
			if (hit != null)
				return hit;
		}
		// A disabled element gives null, so the search moves on to earlier siblings or to an
		// enabled ancestor.
		return enabled ? this : null;
	}

	public boolean contains(float x, float y)
	{
		float left = getScreenX(), top = getScreenY();
		// The left and top edges are inclusive and the right and bottom edges exclusive, so a
		// point is never inside two adjoining elements.
		return x >= left && x < left + width && y >= top && y < top + height;
	}

	public float getScreenX()
	{
		// This is recomputed up the parent chain on every call, so moving a parent moves all of
		// its children.
		return parent == null ? x : parent.getScreenX() + x;
	}

	public float getScreenY()
	{
		return parent == null ? y : parent.getScreenY() + y;
	}

	/**
	 * x, y are in the parent's space.
	 */
	public boolean onClick(float x, float y)
	{
		// An element built from a layout gets a controller; one made with the constructor alone
		// has none until it is assigned.
		controller.sendMessage(Controller.MSG_CLICK, this);
		return true;
	}

	public void initialize()
	{
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setPressed(boolean pressed)
	{
		this.pressed = pressed;
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Depth first search of the subtree below this element.
	 */
	public Element findChild(String name)
	{
		for (int i = 0; i < children.size; ++i)
		{
			Element child = children.get(i);
			// name must not be null, but children may have no name; the first match in child order
			// wins.
			Element found = name.equals(child.name) ? child : child.findChild(name);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Builds assets/layout/<layoutName>.json under parent and returns its root.
	 */
	public static Element loadLayout(Element parent, String layoutName)
	{
		try
		{
			// For example, the name "menu" opens layout/menu.json.
			InputStream in = HualeActivity.instance.getAssets().open("layout/" + layoutName + ".json");
			try
			{
				return build(parent, new JSONObject(new String(in.readAllBytes(), "UTF-8")));
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			// Any failure, whether a missing file, bad JSON or an unknown class or field, is
			// rethrown unchecked with the layout name.
			throw new RuntimeException("layout " + layoutName, e);
		}
	}

	/**
	 * The element of that name in the built tree, detached from it.
	 */
	public static Element createFrom(Element layoutRoot, String name)
	{
		// The root is checked first because findChild searches only below it; an unknown name
		// fails with a NullPointerException on the next line.
		Element e = name.equals(layoutRoot.name) ? layoutRoot : layoutRoot.findChild(name);
		if (e.parent != null)
			e.parent.detach(e);
		return e;
	}

	public static Element createByName(String name)
	{
		// The layout file and its root element share the same name.
		return createFrom(loadLayout(null, name), name);
	}

	/**
	 * Builds one element of a layout and its subtree under parent.
	 */
	public static Element build(Element parent, JSONObject layout) throws Exception
	{
		Class<?> type = Class.forName(layout.optString("class", Element.class.getName()));
		Element e;
		try
		{
			// A (Element) constructor attaches the element itself; without one, the no-argument
			// constructor (even a private one) is used and the element is attached here, so it is
			// attached once either way.
			e = (Element) type.getConstructor(Element.class).newInstance(parent);
		}
		catch (NoSuchMethodException noParent)
		{
			Constructor<?> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			e = (Element) c.newInstance();
			if (parent != null)
				parent.attach(e);
		}

		// The controller is set before the fields and children, so children without their own
		// controller inherit it; a root with none falls back to GameEngine.config.
		if (layout.has("controller"))
			e.controller = (Controller) Class.forName(layout.getString("controller")).newInstance();
		else
			e.controller = parent != null ? parent.controller : GameEngine.config;

		Iterator<String> keys = layout.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			// These three keys are handled around this loop; every other key must name a field, or
			// the build fails.
			if (!key.equals("class") && !key.equals("controller") && !key.equals("children"))
				e.set(key, layout.get(key));
		}

		JSONArray list = layout.optJSONArray("children");
		// Children are built after their parent's fields, in array order, so later entries draw on
		// top.
		for (int i = 0; list != null && i < list.length(); ++i)
			build(e, list.getJSONObject(i));

		if (e instanceof Widget)
			e.id = GameEngine.config.indexOf(e.name);
		// initialize runs last, once the fields, controller and children are in place.
		e.initialize();
		return e;
	}

	/**
	 * Sets the field of that name, here or in a superclass, converting JSON numbers to its type;
	 * an object builds a detached element for it.
	 */
	private void set(String key, Object value) throws Exception
	{
		Field f = null;
		// The search starts at the runtime class and stops at Element with NoSuchFieldException,
		// so Object's fields are never reached.
		for (Class<?> c = getClass(); f == null; c = c.getSuperclass())
		{
			try
			{
				f = c.getDeclaredField(key);
			}
			catch (NoSuchFieldException e)
			{
				if (c == Element.class)
					throw e;
			}
		}
		f.setAccessible(true);

		Class<?> t = f.getType();
		if (value instanceof JSONObject)
		{
			// A nested object is built as a child and then detached: it is held only in the field,
			// and is neither drawn nor hit-tested with the children.
			Element child = build(this, (JSONObject) value);
			detach(child);
			f.set(this, child);
		}
		else if (t == byte.class)
			f.setByte(this, (byte) ((Number) value).intValue());
		else if (t == short.class)
			f.setShort(this, (short) ((Number) value).intValue());
		else if (t == int.class)
			f.setInt(this, ((Number) value).intValue());
		else if (t == float.class)
			f.setFloat(this, ((Number) value).floatValue());
		else
			f.set(this, value);
	}
}

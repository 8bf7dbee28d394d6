/*
 * Collects ShapeRenderer calls as command objects in call order, and execute replays the whole
 * list each time it is called; nothing is drawn while the recording methods run. The recorded
 * sequence must pair each begin with an end and keep rect calls between them, since ShapeRenderer
 * throws when it is begun twice or drawn to without a begin.
 */
package com.alrador.render;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;

/**
 * Records shape commands once; Shape replays them on its ShapeRenderer every frame. The colors and
 * rectangles handed back stay live, so changing them later changes what is drawn.
 */
public class Graphics {
	
	public interface ICommand {
		public void execute(ShapeRenderer shapeRenderer);
	}
	
	public static class Rect extends Rectangle {
		public Rect(float x, float y, float width, float height) {
			super(x, y, width, height);
		}
	}
	
	private List<ICommand> _commands = new ArrayList<ICommand>();
	
	public void beginFilled() {
		begin(ShapeType.Filled);
	}
	
	public void beginLine() {
		begin(ShapeType.Line);
	}
	
	private void begin(final ShapeType shapeType) {
		AddCommand(new ICommand() {
			public void execute(ShapeRenderer shapeRenderer) {
				shapeRenderer.begin(shapeType);
			}
		});
	}
	
	public void end() {
		AddCommand(new ICommand() {
			public void execute(ShapeRenderer shapeRenderer) {
				shapeRenderer.end();
			}
		});
	}
	
	public Color setColor(Color color) {
		// A copy, so the caller's color is not shared; the copy is what gets returned and what is
		// read at each replay.
		final Color liveColor = new Color(color);
		AddCommand(new ICommand() {
			public void execute(ShapeRenderer shapeRenderer) {
				shapeRenderer.setColor(liveColor);
			}
		});
		return liveColor;
	}
	
	public void lineWidth(final float width) {
		AddCommand(new ICommand() {
			public void execute(ShapeRenderer shapeRenderer) {
				// This is GL state that is read when ShapeRenderer flushes, so inside a begin/end
				// it also widens lines queued before it.
				Gdx.gl.glLineWidth(width);
			}
		});
	}
	
	public Rect rect(float x, float y, float width, float height) {
		final Rect rect = new Rect(x, y, width, height);
		AddCommand(new ICommand() {
			public void execute(ShapeRenderer shapeRenderer) {
				shapeRenderer.rect(rect.x, rect.y, rect.width, rect.height);
			}
		});
		return rect;
	}
	
	public void AddCommand(ICommand command) {
		_commands.add(command);
	}
	
	/**
	 * Commands are never removed, so each call replays everything recorded so far.
	 */
	public void execute(ShapeRenderer shapeRenderer) {
		for(ICommand command : _commands) {
			command.execute(shapeRenderer);
		}
	}
}

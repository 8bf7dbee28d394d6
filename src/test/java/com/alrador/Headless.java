package com.alrador;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.alrador.assets.Assets;
import java.io.File;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import org.mockito.Answers;
import org.mockito.stubbing.Answer;

/**
 * Test helper: libGDX's headless backend with a 480x800 screen, a fixed 1/60 s frame, input that
 * keeps its processor, and a Mockito GL whose shaders compile. Frames are driven by hand.
 */
public final class Headless {
	public static final int WIDTH = 480, HEIGHT = 800;
	private static HeadlessApplication app;
	private static Input input;

	private Headless() {}

	static final class Input extends MockInput {
		InputProcessor processor;
		@Override public void setInputProcessor(InputProcessor p) { processor = p; }
		@Override public InputProcessor getInputProcessor() { return processor; }
	}

	static final class Graphics extends MockGraphics {
		@Override public int getWidth() { return WIDTH; }
		@Override public int getHeight() { return HEIGHT; }
		@Override public int getBackBufferWidth() { return WIDTH; }
		@Override public int getBackBufferHeight() { return HEIGHT; }
		@Override public float getDeltaTime() { return 1 / 60f; }
	}

	/** Sets up Gdx.* and drops the loaded assets and the save games, so each test starts as a new program's first start. */
	public static synchronized void init() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			File prefs = new File("target/prefs").getAbsoluteFile();
			config.preferencesDirectory = new File(System.getProperty("user.home")).getAbsoluteFile().toPath().relativize(prefs.toPath()) + "/";
			Gdx.gl = Gdx.gl20 = gl();
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
			input = new Input();
		}
		Gdx.app = app; Gdx.files = app.getFiles(); Gdx.audio = app.getAudio(); Gdx.net = app.getNet();
		Gdx.graphics = new Graphics(); Gdx.input = input; input.processor = null;
		Gdx.gl = Gdx.gl20 = gl(); Gdx.gl30 = null;
		for (String name : new String[] {"wedge", "user"}) {
			Gdx.app.getPreferences(name).clear();
			Gdx.app.getPreferences(name).flush();
		}
		Assets.GetInstance().dispose();
	}

	private static GL20 gl() {
		final AtomicInteger ids = new AtomicInteger(1);
		Answer<Object> answer = inv -> {
			switch (inv.getMethod().getName()) {
				case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
				case "glGenFramebuffer": case "glGenRenderbuffer":
					return ids.getAndIncrement();
				case "glGetShaderiv": case "glGetProgramiv": {
					IntBuffer out = inv.getArgument(2);
					int name = inv.getArgument(1);
					out.put(out.position(), name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
					return null;
				}
				case "glGetIntegerv": {
					IntBuffer out = inv.getArgument(1);
					out.put(out.position(), (int) inv.getArgument(0) == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
					return null;
				}
				case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
				case "glGetShaderInfoLog": case "glGetProgramInfoLog": case "glGetString": return "";
				default: return Answers.RETURNS_DEFAULTS.answer(inv);
			}
		};
		return mock(GL20.class, withSettings().defaultAnswer(answer).stubOnly());
	}

	public static InputProcessor input() {
		return input.processor;
	}

	/** Runs the game's frames, and what the code posted to the render thread. */
	public static void frames(com.badlogic.gdx.ApplicationListener game, int count) {
		for (int i = 0; i < count; i++) {
			app.executeRunnables();
			game.render();
		}
	}

	/** Renders until the condition holds; fails after 20 s, or ten simulated minutes. */
	public static void until(com.badlogic.gdx.ApplicationListener game, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		for (int i = 0; i < 36000 && System.currentTimeMillis() < end; i++) {
			if (condition.getAsBoolean()) return;
			frames(game, 1);
		}
		throw new AssertionError("condition not reached");
	}

	public static void tap(float x, float y) {
		input().touchDown((int) x, (int) y, 0, 0);
		input().touchUp((int) x, (int) y, 0, 0);
	}

	/** A tap on the middle of the actor, where the screen shows it. */
	public static void tap(com.badlogic.gdx.scenes.scene2d.Actor actor) {
		com.badlogic.gdx.math.Vector2 at = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(at);
		tap(at.x, at.y);
	}

	/** A swipe from (x0, y0) to (x1, y1) in screen pixels: touchDown, ten touchDragged steps, touchUp. */
	public static void drag(float x0, float y0, float x1, float y1) {
		input().touchDown((int) x0, (int) y0, 0, 0);
		for (int i = 1; i <= 10; i++)
			input().touchDragged((int) (x0 + (x1 - x0) * i / 10), (int) (y0 + (y1 - y0) * i / 10), 0);
		input().touchUp((int) x1, (int) y1, 0, 0);
	}

	public static void key(int keycode) {
		input().keyDown(keycode);
		input().keyUp(keycode);
	}
}

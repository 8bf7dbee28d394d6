/*
 * Drives the headless game through back and escape keys on the title and in a game, a long back
 * press that resets the save, and a pause that writes the high score to the preferences named
 * wedge.
 */
package com.alrador;

import static org.junit.Assert.*;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.assets.Assets;
import com.alrador.gui.Hud;
import com.alrador.levels.GameLevel;
import com.alrador.screens.App;
import com.alrador.screens.TitleScreen;

import org.junit.Before;
import org.junit.Test;

/** Leaving the title (J4), going back (J16), resetting the save (J17), saving on pause (J18). */
public class BackAndSaveTest {

	private AlraDor _game;

	@Before
	public void start() {
		Headless.init();
		_game = new AlraDor();
		_game.create();
		Headless.until(_game, () -> _game.getScreen() instanceof TitleScreen);
	}

	/**
	 * Taps the upper quarter to start a game, waits for its level to load, and declines the
	 * first-start prompt when one is shown.
	 */
	private App play() {
		Headless.tap(Headless.WIDTH / 2, Headless.HEIGHT / 4);
		App app = (App) _game.getScreen();
		Headless.until(_game, () -> app.getLevel().isLoaded());
		Hud hud = app.getHud();
		if (hud.GetGameWorksStartPanel() != null) Headless.tap(hud.GetGameWorksStartPanel().getDeniedButton());
		Headless.frames(_game, 2);
		return app;
	}

	@Test
	public void backOnTheTitleAsksExitAndYesEndsTheProgram() {
		TitleScreen title = (TitleScreen) _game.getScreen();
		Headless.key(Keys.BACK);
		Headless.frames(_game, 1);
		Headless.tap(title.GetExitPanel().getDeniedButton());
		// Declining keeps the title screen and removes its exit panel.
		assertSame(title, _game.getScreen());
		assertNull(title.GetExitPanel());

		// Two presses: the first opens the panel and the second closes it again.
		Headless.key(Keys.ESCAPE);
		Headless.key(Keys.ESCAPE);
		assertNull(title.GetExitPanel());

		// Spied so that the exit call can be verified below.
		Gdx.app = spy(Gdx.app);
		Texture atlasPage = Assets.GetInstance().GetImageTextureAtlas().getTextures().first();
		Headless.key(Keys.ESCAPE);
		Headless.tap(title.GetExitPanel().getAcceptButton());
		verify(Gdx.app).exit();
		// A disposed texture's handle reads 0, which shows that accepting also disposes the
		// assets.
		assertEquals("assets disposed", 0, atlasPage.getTextureObjectHandle());
	}

	@Test
	public void backInAGameAsksAndPausesThenYesReturnsToTheTitle() {
		App app = play();
		// The action counts the stage's act calls and never finishes, so it keeps counting for as
		// long as the stage runs.
		final int[] acts = {0};
		app._stage.addAction(new Action() {
			public boolean act(float delta) { acts[0]++; return false; }
		});
		Headless.key(Keys.ESCAPE);
		Headless.frames(_game, 2);
		int actsWithPanel = acts[0];
		Headless.frames(_game, 5);
		// No act calls during five frames with the exit panel open means the stage is paused.
		assertEquals("paused", actsWithPanel, acts[0]);

		Headless.tap(app.getHud().GetExitPanel().getDeniedButton());
		assertNull(app.getHud().GetExitPanel());
		Headless.frames(_game, 2);
		assertTrue("running again", acts[0] > actsWithPanel);

		Headless.key(Keys.BACK);
		Headless.tap(app.getHud().GetExitPanel().getAcceptButton());
		assertTrue(_game.getScreen() instanceof TitleScreen);
	}

	@Test
	public void holdingBackTwoSecondsOffersAResetThatClearsTheSave() {
		App app = play();
		Hud hud = app.getHud();
		Headless.input().keyDown(Keys.BACK);
		// 60 frames with the key held are not yet a long press; 125 frames are.
		Headless.frames(_game, 60);
		assertNull(hud.GetResetDialog());
		Headless.frames(_game, 65);
		Headless.input().keyUp(Keys.BACK);
		// Releasing the key after a long press opens no exit panel.
		assertNull(hud.GetExitPanel());
		Group buttons = (Group) hud.GetResetDialog().getChildren().peek();

		// Child 1 of the button group keeps the save; child 0 below resets it.
		Headless.tap(buttons.getChild(1));
		assertNull(hud.GetResetDialog());
		assertSame(app, _game.getScreen());
		assertTrue(Gdx.app.getPreferences("wedge").contains(App.FIRST_START));

		Headless.input().keyDown(Keys.ESCAPE);
		Headless.frames(_game, 125);
		Headless.input().keyUp(Keys.ESCAPE);
		buttons = (Group) hud.GetResetDialog().getChildren().peek();
		Headless.tap(buttons.getChild(0));
		App rebuilt = (App) _game.getScreen();
		// The reset builds a new App, and its level asks the first-start question again.
		assertNotSame(app, rebuilt);
		assertFalse(Gdx.app.getPreferences("wedge").contains(App.FIRST_START));
		Headless.until(_game, () -> rebuilt.getLevel().isLoaded());
		assertNotNull("the first-start prompt is back", rebuilt.getHud().GetGameWorksStartPanel());
	}

	@Test
	public void pauseWritesTheBestScoreForTheNextStart() {
		App app = play();
		GameLevel level = (GameLevel) app.getLevel();
		Headless.until(_game, () -> level.getHighScore() > 0);
		int best = level.getHighScore();
		String dir = prefsDir();
		// Nothing is written before the pause, so the score read below comes from it.
		assertFalse(new HeadlessPreferences("wedge", dir).contains(GameLevel.HIGH_SCORE));

		_game.pause();

		assertEquals(best, new HeadlessPreferences("wedge", dir).getInteger(GameLevel.HIGH_SCORE));
	}

	private static String prefsDir() {
		// HeadlessPreferences resolves its directory against user.home, so target/prefs is given
		// relative to it.
		return new java.io.File(System.getProperty("user.home")).getAbsoluteFile().toPath().relativize(new java.io.File("target/prefs").getAbsoluteFile().toPath()) + "/";
	}
}

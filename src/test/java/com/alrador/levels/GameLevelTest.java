/*
 * End-to-end tests of the game level, run through the headless harness. Each test boots a fresh
 * program to its title screen and taps into a mode. It waits for the slot machine to place its
 * opening plates, then rewrites the board directly and drives swipes and frames until the level
 * has no tasks left. The fields carry the current program, screen and level between helpers, so
 * boot must run before play, and play before board, swipe or move. Score, achievement and ad
 * services are Mockito mocks, so the tests verify what the level reports to them.
 */
package com.alrador.levels;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.AlraDor;
import com.alrador.Headless;
import com.alrador.assets.Assets;
import com.alrador.cookiesystem.CookieObject;
import com.alrador.cookiesystem.CookieType;
import com.alrador.gui.Hud;
import com.alrador.gui.Label;
import com.alrador.gui.gameoverpanel.GameOverPanel;
import com.alrador.resolver.IAchievementsAndLeaderboardResolver;
import com.alrador.resolver.IAdResolver;
import com.alrador.savegame.SaveGame;
import com.alrador.screens.App;
import com.alrador.screens.BaseGameConfig;
import com.alrador.screens.TitleScreen;
import com.alrador.slotomat.TwoSlotomat;
import com.alrador.ui.Button;
import com.alrador.ui.ProgressBar;
import com.alrador.ui.RectProgressBar;
import com.alrador.ui.TextActor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.mockito.Answers;

/**
 * A game on the board (J5, J8 to J14) as the program joins it: AlraDor, a tap on the title, App, GameLevel.
 * Boards are written as 16 plate levels, row-major from the bottom row (0 = empty, 1 = a "2", 2 = a "4", ...).
 */
public class GameLevelTest {

	private AlraDor _game;
	private App _app;
	private GameLevel _level;
	/**
	 * Handed to the game through the config in boot; tests verify leaderboard submissions and
	 * achievement unlocks and increments on it.
	 */
	private final IAchievementsAndLeaderboardResolver _scores = mock(IAchievementsAndLeaderboardResolver.class);
	/**
	 * The retry test counts interstitial requests on this mock.
	 */
	private final IAdResolver _ads = mock(IAdResolver.class);

	/** A new program up to its title screen, with sounds that record their plays; returns the save a mission will read. */
	private SaveGame boot() {
		Headless.init();
		// Replaced after Headless.init so every newSound returns a fresh Mockito Sound, which lets
		// the merge test verify plays on the sounds Assets hands back.
		Gdx.audio = mock(Audio.class, inv -> inv.getMethod().getName().equals("newSound") ? mock(Sound.class) : Answers.RETURNS_DEFAULTS.answer(inv));
		BaseGameConfig config = new BaseGameConfig();
		config._achievementsAndLeaderboardResolver = _scores;
		config._adResolver = _ads;
		_game = new AlraDor(config);
		_game.create();
		// The game is sized to the headless screen before any frame, so stage-to-screen
		// conversions in swipe and tap match the 480x800 input space.
		_game.resize(Headless.WIDTH, Headless.HEIGHT);
		Headless.until(_game, () -> _game.getScreen() instanceof TitleScreen);
		// "wedge" is one of the preference files Headless.init clears, so values written here are
		// the ones the level reads once a mode starts.
		SaveGame save = new SaveGame("wedge");
		save.SaveBooleanValue(App.FIRST_START, true); // the first-start sign-in prompt (J6) is not part of these jobs
		return save;
	}

	private void play(GameLevel.GAME_MODE mode) {
		// Screen y grows downward: y = 200 lies in the title's upper half and starts MERGE, and y
		// = 600 lies in the lower half and starts SHIFT.
		Headless.tap(Headless.WIDTH / 2, mode == GameLevel.GAME_MODE.MERGE ? Headless.HEIGHT / 4 : Headless.HEIGHT * 3 / 4);
		// The screen is read right after the tap, so the cast relies on the title switching to App
		// inside the touch handler; the level may still be loading here.
		_app = (App) _game.getScreen();
		_level = (GameLevel) _app.getLevel();
	}

	private void start(GameLevel.GAME_MODE mode) {
		boot();
		play(mode);
		ready();
	}

	/** Until the slot machine has gone and its plates lie on a quiet board. */
	private void ready() {
		// Requires a loaded level, no slot machine anywhere under it, an idle task queue and at
		// least one plate; the two extra frames let the board settle before a test rewrites it.
		Headless.until(_game, () -> _level.isLoaded() && find(_level, TwoSlotomat.class).isEmpty() && !_level.HasTasks() && plates() > 0);
		Headless.frames(_game, 2);
	}

	private void board(int... lvls) {
		// The atlas key is built from the level's uri and read from its loaded assets, so board is
		// only valid once ready has returned.
		TextureAtlas atlas = _level.GetLevelAssets().get("images/" + _level.uri() + "/images.atlas");
		for (int k = 0; k < 16; k++) {
			// Every cell is reset before refilling, so the given array replaces the whole board;
			// it needs at least 16 entries.
			_level.grid().Get(k).reset();
			if (lvls[k] > 0)
				_level.addCookie(k, ObjectCreator.createCookie(_level, CookieType.C0, lvls[k], _level.getCookieStartColor(), _level.getCookieEndColor(), atlas));
		}
		Headless.frames(_game, 2);
	}

	/**
	 * Returns 0 for an empty cell, otherwise the plate's level; i is the row (moved by dirI along
	 * y) and j the column (moved by dirJ along x).
	 */
	private int lvl(int i, int j) {
		return _level.grid().Get(i, j)._cookie == null ? 0 : _level.grid().Get(i, j)._cookie.lvl();
	}

	private int plates() {
		int n = 0;
		for (int k = 0; k < 16; k++)
			if (_level.grid().Get(k)._cookie != null) n++;
		return n;
	}

	/** A swipe of 100 units from the point (x, y) of cell (i, j), as the screen shows it. */
	private void swipe(int i, int j, float x, float y, int dirI, int dirJ) {
		Group cell = _level.grid().Get(i, j)._mainGroup;
		// Both ends are converted from the cell's local space through the stage to screen pixels,
		// so the drag lands where the cell is drawn whatever the camera and viewport do.
		Vector2 a = _app._stage.stageToScreenCoordinates(cell.localToStageCoordinates(new Vector2(x, y)));
		// For example, swipe(0, 0, 32, 32, 0, 1) drags from (32, 32) to (132, 32) in cell (0, 0)'s
		// space, rightwards along row 0.
		Vector2 b = _app._stage.stageToScreenCoordinates(cell.localToStageCoordinates(new Vector2(x + 100 * dirJ, y + 100 * dirI)));
		Headless.drag(a.x, a.y, b.x, b.y);
	}

	private void move(int i, int j, int dirI, int dirJ) {
		// (32, 32) is the middle of a 64-unit cell.
		swipe(i, j, 32, 32, dirI, dirJ);
		// Waits for the move's tasks to end; the two frames that follow let the level finish
		// reacting before the board is read.
		Headless.until(_game, () -> !_level.HasTasks());
		Headless.frames(_game, 2);
	}

	/** Full board, no two equal neighbours. */
	private static int[] checkerboard() {
		int[] lvls = new int[16];
		for (int k = 0; k < 16; k++)
			lvls[k] = (k / 4 + k % 4) % 2 + 1;
		return lvls;
	}

	private void gameOver() {
		board(checkerboard());
		Headless.until(_game, () -> _app.getHud().GetRetryButton() != null);
		// 120 frames are two seconds at the fixed 1/60 s step.
		Headless.frames(_game, 120); // the button slides in
	}

	/**
	 * Depth-first: a matching Group is added before its own descendants, and every child is
	 * searched.
	 */
	private static <T> List<T> find(Group root, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (Actor a : root.getChildren()) {
			if (type.isInstance(a)) out.add(type.cast(a));
			if (a instanceof Group) out.addAll(find((Group) a, type));
		}
		return out;
	}

	private static List<String> texts(Group root) {
		List<String> out = new ArrayList<>();
		for (TextActor t : find(root, TextActor.class))
			out.add(t.getText());
		return out;
	}

	/**
	 * The order follows the level's children; the score test expects score, best, highest, then
	 * level.
	 */
	private List<String> labels() {
		List<String> out = new ArrayList<>();
		for (Label l : find(_level, Label.class))
			out.add(((TextActor) l.getTextActor()).getText());
		return out;
	}

	@Test
	public void aLevelLoadsBehindASpinnerThenShowsBoardLabelsScoreRingExpBarAndGameWorksButton() {
		boot();
		play(GameLevel.GAME_MODE.MERGE);
		Hud hud = _app.getHud();
		// Polled straight after play, so the loading screen is caught while the level is still
		// unloaded.
		Headless.until(_game, () -> hud.GetLoadingScreen() != null);
		assertFalse(_level.isLoaded());
		assertNotNull(hud.GetInnerLoadingScreen());
		assertTrue(texts(hud.getStage().getRoot()).containsAll(Arrays.asList("INITIALIZE...", "RESOURCES")));

		Headless.until(_game, () -> _level.isLoaded() && hud.GetLoadingScreen() == null);
		Headless.frames(_game, 2);
		assertNull(hud.GetInnerLoadingScreen());
		assertFalse(texts(hud.getStage().getRoot()).contains("RESOURCES"));
		for (int k = 0; k < 16; k++)
			assertTrue(_level.grid().Get(k)._mainGroup.isDescendantOf(_level));
		// Four zero labels: no plates have been placed yet at this point.
		assertEquals(Arrays.asList("0", "0", "0", "0"), labels());
		assertTrue(texts(_level).containsAll(Arrays.asList("score", "best", "highest", "lvl")));
		assertEquals(1, find(_level, RectProgressBar.class).size());
		assertEquals(1, find(_level, ProgressBar.class).size());
		assertEquals(1, find(_level, Button.class).size());
	}

	@Test
	public void aTintedPlateGivesTheBatchItsColourBackAfterDrawing() {
		start(GameLevel.GAME_MODE.MERGE);
		board(3, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
		Batch batch = _app._stage.getBatch();
		batch.begin();
		batch.setColor(Color.WHITE);
		find(_level, CookieObject.class).get(0).draw(batch, 1);
		// Copied before end, because SpriteBatch.getColor returns the batch's own Color instance.
		Color after = batch.getColor().cpy();
		batch.end();
		assertEquals(Color.WHITE, after);
	}

	@Test
	public void theSlotMachineSpinsAndPlacesTheTwoPlatesItStopsOn() {
		// 64 is level 6 in the board encoding (2^6), which the first reel should show.
		boot().SaveIntegerValue(GameLevel.HIGHEST, 64);
		play(GameLevel.GAME_MODE.SHIFT);
		Headless.until(_game, _level::isLoaded);
		TwoSlotomat slots = find(_level, TwoSlotomat.class).get(0);
		assertEquals(0, plates());

		Headless.until(_game, slots::isFinished);
		// Each stopped symbol's user object holds a plate level.
		int[] reels = {(Integer) slots.getResult()[0].getUserObject(), (Integer) slots.getResult()[1].getUserObject()};
		assertEquals(6, reels[0]); // the first reel holds the saved highest plate, 64
		// The reels have stopped, but the plates only appear once the machine is removed.
		assertEquals(0, plates());
		ready();
		assertFalse(slots.hasParent());
		List<Integer> placed = new ArrayList<>();
		for (int k = 0; k < 16; k++)
			if (_level.grid().Get(k)._cookie != null) placed.add(_level.grid().Get(k)._cookie.lvl());
		// Both lists are sorted, so the order in which the plates were placed does not matter.
		placed.sort(null);
		Arrays.sort(reels);
		assertEquals(Arrays.asList(reels[0], reels[1]), placed);
	}

	@Test
	public void aDragMovesTheTouchedRowInMergeModeAndTheWholeBoardInShiftModeMergingEqualPlates() {
		// start calls Headless.init each time, so every mode runs in a freshly booted program with
		// cleared saves.
		for (GameLevel.GAME_MODE mode : GameLevel.GAME_MODE.values()) {
			start(mode);
			// Row 0 reads 2 _ 2 _ and row 1 holds a single 4 at column 0.
			board(1, 0, 1, 0,  2, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
			move(0, 0, 0, 1);
			assertEquals(mode.name(), 2, lvl(0, 3)); // 2 + 2 = 4
			assertEquals(mode.name(), 3, plates()); // the 4, the moved or kept 4 of row 1 and a new plate
			if (mode == GameLevel.GAME_MODE.MERGE)
				assertEquals(2, lvl(1, 0));
			else
				assertEquals(2, lvl(1, 3));
		}
	}

	@Test
	public void aMoveBringsANewPlateAndADragThatMovesNothingBringsNone() {
		start(GameLevel.GAME_MODE.MERGE);
		board(1, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
		// A lone plate sliding from column 0 to column 3 moves, so one new plate joins it.
		move(0, 0, 0, 1);
		assertEquals(1, lvl(0, 3));
		assertEquals(2, plates());

		board(0, 0, 0, 1,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
		// The plate already sits at the right edge, so a rightward drag changes nothing and no
		// plate is added.
		move(0, 3, 0, 1);
		assertEquals(1, plates());
	}

	@Test
	public void aMergePlaysItsSoundsShakesAddsExpSavesCountsAndReportsAchievements() {
		start(GameLevel.GAME_MODE.MERGE);
		board(1, 1, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
		float restX = _app._camera.position.x, minX = restX;
		swipe(0, 0, 32, 32, 0, 1);
		for (int f = 0; f < 60; f++) {
			Headless.frames(_game, 1);
			// The minimum x over 60 frames catches a shake that has already ended by the time the
			// loop finishes.
			minX = Math.min(minX, _app._camera.position.x);
		}
		assertEquals(2, lvl(0, 3));
		assertTrue("the camera shakes against the move", minX < restX);
		assertEquals(restX, _app._camera.position.x, 0);
		verify(Assets.GetInstance().<Sound>get("sounds/bang.wav")).play(anyFloat());
		verify(Assets.GetInstance().<Sound>get("sounds/flop.wav")).play(anyFloat());
		assertEquals(5, _level.getExp());
		assertTrue(find(_level, ProgressBar.class).get(0).GetValue() > 0);
		assertEquals(1, _level.getSaveGame().GetSavedIntegerArrayValue(GameLevel.COUNTS)[2]);
		verify(_scores).unlockAchievement("ACHIEVEMENT_UNLOCK_4");
		verify(_scores).incrementAchievement("ACHIEVEMENT_INCREMENT_4", 1);
	}

	@Test
	public void scoreBestHighestAndLevelLabelsFollowTheBoardAndRecordsAreSaved() {
		start(GameLevel.GAME_MODE.SHIFT);
		SaveGame save = _level.getSaveGame();
		Hud hud = _app.getHud();
		// The opening plates already beat the cleared records, so both banners show and the saved
		// values equal the current ones.
		assertTrue(texts(hud.getStage().getRoot()).containsAll(Arrays.asList("NEW\nRECORD", "NEW\nHIGHEST")));
		assertEquals(_level.getCurrentScore(), save.GetSavedIntegerValue(GameLevel.HIGH_SCORE));
		assertEquals(_level.getCurrentHighest(), save.GetSavedIntegerValue(GameLevel.HIGHEST));

		// Two 64s (level 6) merge into a 128, level 7.
		board(6, 6, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0);
		move(0, 0, 0, 1);
		int score = _level.getCurrentScore();
		assertTrue(score == 130 || score == 132); // 128 and a new 2 or 4
		assertTrue(_level.getCurrentLvl() > 0);
		assertEquals(Arrays.asList("" + score, "" + score, "128", "" + _level.getCurrentLvl()), labels());
		assertTrue(texts(hud.getStage().getRoot()).containsAll(Arrays.asList("LEVEL UP", "NEW\nHIGHEST")));
		assertEquals(score, save.GetSavedIntegerValue(GameLevel.HIGH_SCORE));
		assertEquals(128, save.GetSavedIntegerValue(GameLevel.HIGHEST));

		// board does not reset the saved records, so the best label and HIGH_SCORE keep the
		// earlier score while the current score drops to 2.
		board(1, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0); // a smaller board keeps the records
		assertEquals(Arrays.asList("2", "" + score, "128"), labels().subList(0, 3));
		assertEquals(score, save.GetSavedIntegerValue(GameLevel.HIGH_SCORE));
	}

	@Test
	public void aFullBoardWithoutEqualNeighboursEndsTheGameWithTheGameOverPanelAndRetryButton() {
		start(GameLevel.GAME_MODE.MERGE);
		gameOver();
		assertTrue(_level.isGameFinished());
		// 48 is the checkerboard's sum, eight 2s and eight 4s, which is also what the panel shows.
		verify(_scores).submitLeaderboardScore("LEADERBOARD_SCORE", 48);
		List<GameOverPanel> panels = find(_app.getHud().getStage().getRoot(), GameOverPanel.class);
		assertEquals(1, panels.size());
		assertEquals("48", panels.get(0).textActor().getText());
		assertEquals("best: 48", panels.get(0).textActor2().getText());
	}

	@Test
	public void retryClearsTheBoardAndStartsTheSlotMachineAgainWithAnInterstitialOnEverySecondRetry() {
		start(GameLevel.GAME_MODE.SHIFT);
		for (int retry = 1; retry <= 2; retry++) {
			gameOver();
			Headless.tap(_app.getHud().GetRetryButton());
			Headless.frames(_game, 2);
			assertEquals(0, plates());
			assertEquals(0, _level.getCurrentScore());
			assertTrue(find(_app.getHud().getStage().getRoot(), GameOverPanel.class).isEmpty());
			assertEquals(1, find(_level, TwoSlotomat.class).size());
			// Counts are cumulative: no interstitial after the first retry, one after the second.
			verify(_ads, times(retry - 1)).showInterstital(0);
			ready();
			assertEquals(2, plates());
			assertFalse(_level.isGameFinished());
			// Waiting for the old button to leave keeps the next gameOver from returning on it
			// before the new game has ended.
			Headless.until(_game, () -> _app.getHud().GetRetryButton() == null);
		}
	}

	@Test
	public void eachMoveMergesAPlateAtMostOnceAndNeverMergesUnequalPlates() {
		for (GameLevel.GAME_MODE mode : GameLevel.GAME_MODE.values()) {
			start(mode);
			board(1, 1, 2, 1,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0); // 2 2 4 2
			// Dragging left from the row's right end packs 2 2 4 2 into 4 4 2; the 4 just made
			// must not merge again with the old 4.
			move(0, 3, 0, -1);
			assertEquals(mode.name(), Arrays.asList(2, 2, 1), Arrays.asList(lvl(0, 0), lvl(0, 1), lvl(0, 2))); // 4 4 2, not 8 2
		}
	}

	@Test
	public void theGameIsOverOnlyWhenNoMoveIsLeft() {
		start(GameLevel.GAME_MODE.MERGE);
		int[] pair = checkerboard();
		// pair gives two equal neighbours in row 0, and hole frees the last cell; either leaves a
		// move, so two seconds of frames must not end the game.
		pair[1] = pair[0];
		int[] hole = checkerboard();
		hole[15] = 0;
		for (int[] lvls : new int[][] {pair, hole}) {
			board(lvls);
			Headless.frames(_game, 120);
			assertFalse(_level.isGameFinished());
			assertNull(_app.getHud().GetRetryButton());
		}
	}

	@Test
	public void aSideDragFromTheTopEdgeOfTheBoardMovesTheTopRow() {
		start(GameLevel.GAME_MODE.MERGE);
		board(0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  1, 0, 0, 0);
		swipe(3, 0, 32, 70, 0, 1); // 70 of the cell's 64: in the board's top border
		Headless.until(_game, () -> !_level.HasTasks());
		assertEquals(1, lvl(3, 3));
	}
}

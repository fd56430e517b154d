/*
 * Plays the game through GameDriver and reads the engine's fields directly to learn when a state
 * has been reached or a sprite drawn. The helpers chain into the path most tests take: start waits
 * for state 5 with the title up, toLevelSelect presses a until state 10, play taps the view to
 * load the level, and playFromLoad starts play and sets playStart. tapAt presses keys on a 10 ms
 * grid counted from playStart, so timing checks compare steps rather than raw clock values. Each
 * test calls start first, and the @After close relies on the driver it made.
 */
package com.drarinix.games.respawn.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.drarinix.games.respawn.GameDriver;
import com.drarinix.games.respawn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game played in the started activity: keys a s z x tap the four squares.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * tapAt's square argument indexes this array, so square 0 is key a and square 3 is key x.
     */
    static final int[] SQUARE_KEYS = {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_X};

    GameDriver driver;
    GameEngine game;
    long playStart;

    @After
    public void close() {
        driver.close();
    }

    void start() {
        driver = new GameDriver();
        game = driver.game;
        // Polls the engine's state field directly; the tests pair state 5 with the title sprite
        // showing.
        driver.until(() -> game.state == 5);
    }

    void toLevelSelect() {
        driver.key(KeyEvent.KEYCODE_A);
        driver.until(() -> isShown(game.levelSelectSprite) && game.state == 10);
    }

    /** From level select: one tap confirms the level and loads it, the next starts play. */
    void play() {
        driver.touch(0.5f, 0.5f);
        // The load is over once state is 4 and both the corner sprite and the ones sprite have
        // frameData[1] set to 1.
        driver.until(() -> game.state == 4 && game.cornerSpriteA.frameData[1] == 1 && game.onesSprite.frameData[1] == 1);
        playFromLoad();
    }

    /** A screen shows: it is visible and not faded out. */
    static boolean isShown(Sprite screen) {
        // A screen that is fading in counts as shown from the first value of transform[0] above 0.
        return screen.frameData[1] == 1 && screen.transform[0] > 0;
    }

    void playFromLoad() {
        ShadowLooper.idleMainLooper();
        // runGame clears every deadline just before its clock starts: a mark of when play began
        game.targetRow[0] = 0;
        driver.key(KeyEvent.KEYCODE_A);
        driver.until(() -> game.targetRow[0] == -1);
        // playStart is read after the wait, so it can trail the true start by a step and a settle;
        // the failure checks allow for this.
        playStart = SystemClock.uptimeMillis();
    }

    /** A tap on a square at a step of play, 10 ms each since play began. */
    void tapAt(int step, int square) {
        // Steps until the looper clock reaches playStart + step * 10: tapAt(150, 0) called 1000 ms
        // into play runs 50 steps. A target already passed gives a count of zero or less, and step
        // then does nothing.
        driver.step((int) (playStart + step * 10L - SystemClock.uptimeMillis()) / 10);
        driver.key(SQUARE_KEYS[square]);
        // Waits until the engine has taken the tap before any later step is counted.
        driver.until(() -> !game.touched);
    }

    String levelText() {
        ShadowLooper.idleMainLooper();
        return ((TextView) driver.activity.findViewById(R.id.statusTextViewInfo)).getText().toString();
    }

    @Test
    public void startsOnTheTitleWithLevelOneSoundOnAndMusicOff() {
        start();
        assertEquals("0001", levelText());
        assertTrue(driver.isShown(R.id.statusImageButtonSoundOn));
        assertTrue(driver.isShown(R.id.statusImageButtonMusicMuted));
        assertEquals(1, game.titleSprite.frameData[1]);
        assertEquals(0, game.infoSprite.frameData[1]);
    }

    @Test
    public void titleLeadsToTheTutorialAndBackThenToLevelSelect() {
        start();
        driver.key(KeyEvent.KEYCODE_S);
        driver.until(() -> game.state == 9 && isShown(game.infoSprite));
        assertEquals(0, game.titleSprite.frameData[1]);
        driver.key(KeyEvent.KEYCODE_S);
        driver.until(() -> game.state == 5 && isShown(game.titleSprite));
        assertEquals(0, game.infoSprite.frameData[1]);

        toLevelSelect();
        assertEquals(0, game.titleSprite.frameData[1]);
    }

    @Test
    public void levelSelectStaysWithinOneAndTheFurthestLevel() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("start_level", 2).commit();
        start();
        toLevelSelect();
        // Level select opens at the saved start level.
        assertEquals(2, game.level);
        // a raise past the furthest level is lost, so the lowering that follows reaches 1
        driver.key(KeyEvent.KEYCODE_A);
        driver.until(() -> !game.touched);
        driver.key(KeyEvent.KEYCODE_X);
        driver.until(() -> game.level == 1);
        driver.key(KeyEvent.KEYCODE_X);
        driver.until(() -> !game.touched);
        driver.key(KeyEvent.KEYCODE_A);
        // A lowering at level 1 is lost in the same way, so one raise brings the level back to 2.
        driver.until(() -> game.level == 2);

        play();
        assertEquals("0002", levelText());
    }

    @Test
    public void levelOnePlayedInTimeIsWonAndTheNextLevelSavedAndShown() {
        start();
        toLevelSelect();
        play();
        assertEquals("0001", levelText());
        // 18 is level one's length, the same value LevelLoaderTest gets.
        assertEquals(18, game.levelSize);
        for (int row = 0; row < game.levelSize; row++) {
            if (game.levelMap[row][0] > 0) {
                // Each filled row of column 0 gets its first tap 50 steps into that row's 100-step
                // slot; for row 2 that is step 250, after which stuckRow reads 5 and the second
                // tap goes at step 530.
                tapAt(50 + 100 * row, 0);
                assertEquals(row + 3, game.stuckRow[0]);
                tapAt(30 + 100 * (row + 3), 0);
                assertEquals(1, game.stuckPhase[0]);
            }
        }
        driver.until(() -> game.state == 7 && game.completedSprite.frameData[1] == 1);
        assertEquals(0, game.completedSprite.frameData[0]);
        driver.key(KeyEvent.KEYCODE_A);
        driver.until(() -> game.state == 4);
        assertEquals("0002", levelText());
        // The next level is saved under start_level, the key the level-select test writes
        // beforehand.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(driver.activity).getInt("start_level", 1));
    }

    @Test
    public void anUntappedSquareFailsTheLevelAndATapReloadsIt() {
        start();
        toLevelSelect();
        play();
        // With no taps at all the level reaches state 6 by itself; a single key press then reloads
        // level 1.
        driver.until(() -> game.state == 6);
        driver.key(KeyEvent.KEYCODE_A);
        driver.until(() -> game.state == 4);
        assertEquals(1, game.level);
        assertEquals(1, game.cornerSpriteA.frameData[1]);
    }

    @Test
    public void secondTapTooEarlyOrMissingOrOnAnIdleSquareFails() {
        start();
        toLevelSelect();
        play();
        // The first tap is row 1's, at step 150; a second tap at step 250 comes too early, and the
        // level is expected to fail near step 280.
        tapAt(150, 0);
        tapAt(250, 0);
        assertFailedAtStep(280);

        // playFromLoad can follow directly, because assertFailedAtStep has already reloaded the
        // level to state 4.
        playFromLoad();
        tapAt(150, 0);
        assertFailedAtStep(480);

        playFromLoad();
        tapAt(50, 1);
        // A tap on square 1, whose column the test treats as idle, fails near step 80.
        assertFailedAtStep(80);
    }

    /** The level fails at the check of that step, and a tap reloads it. */
    void assertFailedAtStep(int step) {
        driver.until(() -> game.state != 1);
        assertEquals(6, game.state);
        long failedAt = (SystemClock.uptimeMillis() - playStart) / 10;
        // The measured step may miss the expected one by up to 9 steps, which is 90 ms of looper
        // time.
        assertTrue("failed at " + failedAt, Math.abs(failedAt - step) < 10);
        driver.key(KeyEvent.KEYCODE_A);
        driver.until(() -> game.state == 4);
    }

    @Test
    public void playGoesOnAfterAQuickPauseAndResumeAndADestroyEndsThePausedGame() throws InterruptedException {
        start();
        toLevelSelect();
        play();
        // held, so the game thread is running or blocked, never waiting, when resume comes
        synchronized (game.gameThread) {
            driver.controller.pause().resume();
        }
        // Play going on after the resume shows as a deadline above 0.
        driver.until(() -> game.targetRow[0] > 0);

        driver.controller.pause();
        // The thread must be parked in WAITING before stop and destroy, so the join below shows
        // that destroy ends a waiting game thread; join gives it up to 5 s.
        driver.until(() -> game.gameThread.getState() == Thread.State.WAITING);
        driver.controller.stop().destroy();
        game.gameThread.join(5000);
        assertFalse(game.gameThread.isAlive());
    }

    @Test
    public void aFingerOnTheGameViewGivesThePointItsKeyGives() {
        start();
        driver.touch(0.875f, 0.875f);
        driver.until(() -> game.progress == -300);
        // A copy is kept because the same array is compared after clearTouches and the key press.
        float[] finger = game.touchPoints[0].clone();
        game.clearTouches();
        driver.key(KeyEvent.KEYCODE_X);
        // Key x must give the same point as a finger at that corner, to within 1 unit.
        assertArrayEquals(finger, game.touchPoints[0], 1f);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = 0.125f * driver.view.getWidth();
        coords[1].y = 0.875f * driver.view.getHeight();
        // Pointer index 1 shifted into the action's index bits makes this the second finger
        // lifting, which the engine records in touchPoints[1].
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Two pointers are sent; pointer 0 keeps default coordinates, and only pointer 1 is placed
        // at the lower left.
        driver.view.dispatchTouchEvent(MotionEvent.obtain(now, now, secondUp, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        finger = game.touchPoints[1].clone();
        game.clearTouches();
        driver.key(KeyEvent.KEYCODE_V);
        assertArrayEquals(finger, game.touchPoints[1], 1f);
        // The engine's x for a finger at 0.125 of the view's width is expected to be 128.
        assertEquals(128f, finger[0], 1f);
    }
}

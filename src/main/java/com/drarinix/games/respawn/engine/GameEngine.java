/*
 * Drives play from one thread and takes input from the UI thread: TouchHandler and onKeyDown write
 * touchPoints and set touched under the engine lock, and the screen loops poll touched with 1 ms
 * sleeps. In play, levelMap releases squares on a 100-tick beat; each released square needs a tap
 * before its deadline and a second tap in the beat its stuck row comes due. Sprites move by tick,
 * which follows each stage's next chain, or by animateSprite and animatePair, which advance a
 * stage for a bounded number of steps. start, pause and stop arrive from outside and meet runGame
 * on the gameThread monitor.
 */
package com.drarinix.games.respawn.engine;

import android.view.KeyEvent;
import android.view.View;

import com.drarinix.geometry.Collisions;
import com.drarinix.games.respawn.api.GameHost;
import com.drarinix.games.respawn.api.LevelListener;
import com.drarinix.util.FrameTimer;

/**
 * Runs the game as a state machine on gameThread. Each runX method blocks until it is done and
 * returns the next state: 0 init, 5 title screen, 9 tutorial screen, 10 level select, 4
 * load level, 1 play, 7 level won, 6 level failed. 3 is returned once running goes false.
 */
public class GameEngine {
    /**
     * Set true when the game thread starts and false by stop().
     */
    volatile boolean running = false;
    /**
     * Read only by runGame, at the top of its loop; the other screens keep running while it is
     * set.
     */
    volatile boolean paused = false;
    /**
     * Set by TouchHandler and onKeyDown; cleared by awaitTouch, by runGame on every step, and by
     * the screens once a touch is handled.
     */
    volatile boolean touched = false;
    /**
     * One x,y pair per slot, scaled to 1024 units per axis, with -1 marking an empty slot; slot 0
     * holds single-pointer taps and key taps, slot 1 a lifted extra pointer or key tap.
     */
    volatile float[][] touchPoints = new float[4][2];
    /**
     * One row per beat and one column per square, in cornerSprites order. A positive entry v
     * releases that square with a deadline v rows later. Only the first levelSize rows are played.
     */
    byte[][] levelMap = new byte[60][4];
    /**
     * Per square: the row whose check fails the level if the released square is still untapped, or
     * -1.
     */
    int[] targetRow;
    /**
     * Per square: 3 while a released square waits for its first tap, otherwise 0. The tap adds it
     * to row to give stuckRow.
     */
    int delay[];
    Sprite onesSprite;
    Sprite tensSprite;
    Sprite cornerSpriteB;
    Sprite cornerSpriteA;
    Sprite cornerSpriteD;
    Sprite cornerSpriteC;
    Sprite titleSprite;
    Sprite completedSprite;
    Sprite infoSprite;
    Sprite levelSelectSprite;
    volatile int progress;
    GameHost host;
    View view;
    /**
     * Row count of the current level, as returned by SceneFactory.loadLevel; play is won once row
     * reaches it.
     */
    int levelSize = 0;
    int state = 0;
    /**
     * Current level, counted from 1; runNextLevel wraps it back to 1.
     */
    int level = 1;
    /**
     * Per square: the row during which the second tap is due, or -1.
     */
    int[] stuckRow;
    LevelListener levelListener;
    /**
     * Highest level the level select screen allows; set by setLevel and raised as levels are won.
     */
    int maxLevel = 0;
    /**
     * A Thread can be started only once, so later start calls resume instead.
     */
    boolean started;
    /**
     * Per square: 1 after the second tap, 0 otherwise; every check judges it against stuckRow.
     */
    int[] stuckPhase;
    /**
     * Shared by every loop; a discarding takeSteps call before a loop drops steps that piled up
     * earlier.
     */
    FrameTimer timer = new FrameTimer();
    Sprite[] cornerSprites;
    /**
     * Created with the engine, but only the first start() runs it; its monitor is also the pause
     * and resume lock.
     */
    Thread gameThread = new Thread(new GameLoopRunnable(this), "gameThread");

    /**
     * Only stores the view and host and sizes the per-square arrays at 4; initSprites builds the
     * sprites later on the game thread.
     */
    public GameEngine(View view, GameHost host) {
        this.targetRow = new int[4];
        this.stuckRow = new int[4];
        this.stuckPhase = new int[4];
        this.delay = new int[4];
        this.progress = 0;
        this.view = view;
        this.host = host;
    }

    /**
     * Shows infoSprite until a touch arrives, then plays its stage 1 for up to 100 ticks and
     * returns to the title (5).
     */
    final int runTutorial() {
        this.infoSprite.restoreState();
        int next = 3;
        while (this.running && this.state == 9) {
            if (this.touched) {
                this.infoSprite.setStage(1);
                animateSprite(this.infoSprite, 100);
                this.infoSprite.frameData[1] = 0;
                // touched is still set from the same tap, so awaitTouch returns 5 at once.
                next = awaitTouch(5, 5);
                this.state = next;
                this.touched = false;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                continue;
            }
        }
        return next;
    }

    /**
     * Lets the player pick a level from 1 to maxLevel by tapping the sides, showing it with two
     * digit sprites. A tap in the middle plays the exit stage and returns 4 to load it.
     */
    final int runLevelSelect() {
        this.levelSelectSprite.restoreState();
        this.tensSprite.frameData[1] = 1;
        this.onesSprite.frameData[1] = 1;
        // Level 23 shows tens 2 and ones 3.
        this.tensSprite.frameData[0] = this.level / 10;
        this.onesSprite.frameData[0] = this.level % 10;
        int next = 3;
        while (this.running && this.state == 10) {
            if (this.touched) {
                // After clearTouches slot 1's x is -1, so a single tap is routed by slot 0 alone:
                // left of 400 raises the level, right of 600 lowers it, and anything else starts
                // play.
                if (this.touchPoints[0][0] < 400.0f && this.touchPoints[1][0] < 512.0f) {
                    clearTouches();
                    // From level 5 with maxLevel 7, three left taps give 6, 7 and then 7 again;
                    // right taps stop at 1.
                    this.level = Math.min(this.level + 1, this.maxLevel);
                    this.tensSprite.frameData[0] = this.level / 10;
                    this.onesSprite.frameData[0] = this.level % 10;
                } else if (this.touchPoints[0][0] > 600.0f && this.touchPoints[1][0] < 512.0f) {
                    clearTouches();
                    this.level = Math.max(this.level - 1, 1);
                    this.tensSprite.frameData[0] = this.level / 10;
                    this.onesSprite.frameData[0] = this.level % 10;
                } else {
                    this.tensSprite.frameData[0] = 0;
                    this.onesSprite.frameData[0] = 0;
                    this.tensSprite.frameData[1] = 0;
                    this.onesSprite.frameData[1] = 0;
                    this.levelSelectSprite.setStage(1);
                    animateSprite(this.levelSelectSprite, 100);
                    this.levelSelectSprite.frameData[1] = 0;
                    // touched is still set from the tap that chose this branch, so awaitTouch
                    // returns 4 at once.
                    next = awaitTouch(4, 4);
                    this.state = next;
                }
                this.touched = false;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                continue;
            }
        }
        return next;
    }

    /**
     * Polls every 1 ms until a touch arrives and returns state, or returns 3 once running is
     * false. It consumes the touched flag but leaves touchPoints as they are.
     */
    int awaitTouch(int index, int state) {
        while (this.running) {
            // The test and the clear happen under the lock the touch writers hold, so a tap that
            // lands between them is not lost.
            synchronized (this) {
                if (this.touched) {
                    this.touched = false;
                    return state;
                }
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }
        return 3;
    }

    /**
     * The first call starts gameThread; later calls clear paused and wake a waiting game thread.
     */
    public synchronized void start() {
        synchronized (this.gameThread) {
            // A thread paused in runGame is WAITING; TIMED_WAITING is a thread inside one of the 1
            // ms sleeps. Both branches clear paused, and so does the last for a running thread,
            // which then finds paused false under this lock before it would wait.
            if (this.gameThread.getState() == Thread.State.TIMED_WAITING) {
                this.paused = false;
                this.gameThread.notifyAll();
            } else if (this.gameThread.getState() == Thread.State.WAITING) {
                this.paused = false;
                this.gameThread.notifyAll();
            } else if (!this.started) {
                this.started = true;
                this.gameThread.start();
            } else {
                this.paused = false;
            }
        }
    }

    /**
     * setLevel(4) starts at level 4 and lets level select range from 1 to 4.
     */
    public final void setLevel(int level) {
        this.maxLevel = level;
        this.level = level;
    }

    public void setLevelListener(LevelListener listener) {
        this.levelListener = listener;
    }

    /**
     * Advances the sprite's current stage once per timer step until the stage reports done or
     * ticks steps have passed, polling without sleeping. It never hands over to next: a stage of
     * duration 40 ends it after 40 steps, while one of duration 300 is cut off at 100.
     */
    void animateSprite(Sprite sprite, int ticks) {
        // Drops steps that piled up before the call, so the count starts from now.
        this.timer.takeSteps();
        int elapsed = 0;
        boolean done = false;
        while (!done && elapsed < ticks) {
            int steps = this.timer.takeSteps();
            for (int i = 0; i < steps && !done; i++) {
                elapsed++;
                done = sprite.advance();
            }
        }
    }

    /**
     * Like animateSprite, but steps two sprites in lockstep.
     */
    void animatePair(Sprite a, Sprite b, int ticks) {
        this.timer.takeSteps();
        int elapsed = 0;
        boolean done = false;
        while (!done && elapsed < ticks) {
            int steps = this.timer.takeSteps();
            for (int i = 0; i < steps && !done; i++) {
                elapsed++;
                // The non-short-circuit & steps both sprites every time. Because advance stays
                // true once a stage reaches its duration, the loop ends when the longer stage
                // finishes: durations 30 and 60 end after 60 steps.
                done = a.advance() & b.advance();
            }
        }
    }

    /**
     * Keys stand in for taps. Four keys put slot 0 at 128 or 896 on each axis, one point per
     * quadrant, and four others do the same for slot 1. Synchronized like TouchHandler's writes,
     * so the game thread never clears a slot halfway through.
     */
    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_A) {
            this.touchPoints[0][0] = 128.0f;
            this.touchPoints[0][1] = 128.0f;
        } else if (keyCode == KeyEvent.KEYCODE_S) {
            this.touchPoints[0][0] = 896.0f;
            this.touchPoints[0][1] = 128.0f;
        } else if (keyCode == KeyEvent.KEYCODE_Z) {
            this.touchPoints[0][0] = 128.0f;
            this.touchPoints[0][1] = 896.0f;
        } else if (keyCode == KeyEvent.KEYCODE_X) {
            this.touchPoints[0][0] = 896.0f;
            this.touchPoints[0][1] = 896.0f;
        } else if (keyCode == KeyEvent.KEYCODE_G) {
            this.touchPoints[1][0] = 128.0f;
            this.touchPoints[1][1] = 128.0f;
        } else if (keyCode == KeyEvent.KEYCODE_H) {
            this.touchPoints[1][0] = 896.0f;
            this.touchPoints[1][1] = 128.0f;
        } else if (keyCode == KeyEvent.KEYCODE_V) {
            this.touchPoints[1][0] = 128.0f;
            this.touchPoints[1][1] = 896.0f;
        } else if (keyCode == KeyEvent.KEYCODE_B) {
            this.touchPoints[1][0] = 896.0f;
            this.touchPoints[1][1] = 896.0f;
        } else {
            return false;
        }
        this.touched = true;
        return true;
    }

    /**
     * Only runGame reads paused; there it waits on gameThread until start() or stop() notifies.
     */
    public synchronized void pause() {
        this.paused = true;
    }

    /**
     * State loops and awaitTouch poll running and return once it is false; a game thread paused
     * in runGame is woken to see it.
     */
    public synchronized void stop() {
        // Cleared before the notify, so a woken runGame finds it false and returns 3, and the wait
        // test in runGame will not block again.
        this.running = false;
        synchronized (this.gameThread) {
            this.gameThread.notifyAll();
        }
        this.host.finish();
    }

    /**
     * Plays the loaded level on the timer's steps. Row counts beats of 100 ticks: squares in
     * levelMap[row] are released at tick 20 of each beat, and the beat is judged at tick 80.
     * Returns 7 once every row has passed, 6 on the first failed check, and 3 when running goes
     * false.
     */
    int runGame() {
        // All four arrays are indexed like cornerSprites; -1 means no pending row.
        for (int j = 0; j < this.targetRow.length; j++) {
            this.targetRow[j] = -1;
            this.stuckRow[j] = -1;
            this.stuckPhase[j] = 0;
            this.delay[j] = 0;
        }
        this.timer.reset();
        this.tensSprite.setStage(1);
        this.onesSprite.setStage(1);
        int ticks = 0;
        int row = 0;
        while (this.running) {
            // Blocks until start() or stop() notifies; both change what is tested again under the
            // lock, so neither is missed. Steps that piled up meanwhile are discarded so play does
            // not jump ahead.
            if (this.paused) {
                try {
                    synchronized (this.gameThread) {
                        if (this.paused && this.running) {
                            this.gameThread.wait();
                        }
                    }
                } catch (InterruptedException e) {
                }
                this.timer.takeSteps();
            }
            int steps = this.timer.takeSteps();
            for (int i = 0; i < steps; i++) {
                this.tensSprite.tick();
                this.onesSprite.tick();
                this.cornerSpriteA.tick();
                this.cornerSpriteB.tick();
                this.cornerSpriteC.tick();
                this.cornerSpriteD.tick();
                ticks++;
                int j;
                // This is tested before the release step, so levelMap is read only for rows 0 to
                // levelSize-1. The win comes on the first step after the check that moves row to
                // levelSize.
                if (row == this.levelSize) {
                    this.host.playSound(6, 0);
                    return 7;
                }
                // With row 2 and levelMap[2] = {0, 3, 0, 0}, square 1 is released at tick 220 with
                // targetRow 5, and it fails the check at tick 580 unless it is tapped first.
                if ((ticks - 20) % 100 == 0) {
                    for (j = 0; j < this.cornerSprites.length; j++) {
                        if (this.levelMap[row][j] > 0) {
                            // delay is only ever set to 3 here and cleared by a tap, so a first
                            // tap always places stuckRow 3 rows after the tap's row.
                            this.delay[j] = 3;
                            this.targetRow[j] = this.levelMap[row][j] + row;
                            this.cornerSprites[j].setStage(5);
                            this.host.playSound(1, 0);
                        }
                    }
                }
                // True at ticks 80, 180, ...
                if ((ticks - 80) % 100 == 0) {
                    // A square fails when its release deadline arrives untapped, when its stuck
                    // row arrives without the second tap, or when it holds a second tap at any
                    // other row, which includes a tap on an idle square.
                    int failed = 0;
                    for (j = 0; j < this.cornerSprites.length; j++) {
                        if (this.targetRow[j] == row) {

                            this.cornerSprites[j].setStage(3);
                            failed = 1;
                        }
                        // Reaching stuckRow with stuckPhase 1 completes the square and frees it
                        // for reuse.
                        if (this.stuckRow[j] == row) {
                            if (this.stuckPhase[j] == 0) {
                                this.cornerSprites[j].setStage(3);
                                failed = 1;
                            } else {
                                this.stuckRow[j] = -1;
                                this.stuckPhase[j] = 0;
                            }
                        } else if (this.stuckPhase[j] == 1) {
                            this.cornerSprites[j].setStage(3);
                            failed = 1;
                        }
                    }
                    // All four squares are judged and marked before returning, so every failing
                    // square is put in stage 3.
                    if (failed != 0) {
                        return 6;
                    }
                    // Only a check that passes moves row on.
                    row++;
                }
                synchronized (this) { // apply pending touches to the squares
                    for (j = 0; j < 4; j++) {
                        // clearTouches sets -1 after every step, so each tap is applied on one
                        // step only.
                        if (this.touchPoints[j][0] > -1.0f) {
                            for (int k = 0; k < this.cornerSprites.length; k++) {
                                Sprite sprite = this.cornerSprites[k];
                                if (Collisions.isWithinBounds(this.touchPoints[j], sprite.position, sprite.size)) {
                                    // A first tap on a released square cancels its deadline and
                                    // schedules the second tap: tapped while row is 3, its
                                    // stuckRow becomes 6, and the second tap must come between the
                                    // checks at ticks 580 and 680.
                                    if (this.delay[k] > 0) {
                                        sprite.setStage(4);
                                        this.targetRow[k] = -1;
                                        this.stuckRow[k] = this.delay[k] + row;
                                        this.delay[k] = 0;
                                        this.host.playSound(0, 0);
                                    } else {
                                        // A tap on a square with no first tap pending sets
                                        // stuckPhase 1. This passes only if it falls in the beat
                                        // where row equals stuckRow; with stuckRow -1 it fails the
                                        // next check.
                                        if (this.stuckPhase[k] == 0) {
                                            sprite.transform[0] = 1.0f;
                                            sprite.setStage(6);
                                            this.stuckPhase[k] = 1;
                                            this.host.playSound(4, 0);
                                        } else {
                                            // A further tap puts stuckPhase back to 0, so the
                                            // square again fails when stuckRow arrives unless it
                                            // is tapped once more.
                                            sprite.setStage(3);
                                            this.stuckPhase[k] = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Cleared every step, hit or not, and inside the same lock as the reads, so no
                    // touch carries into the next step or gets lost between the read and the
                    // clear.
                    clearTouches();
                    this.touched = false;
                }
            }
        }
        return 3;
    }

    /**
     * Empties every slot to -1; synchronized so it never interleaves with a touch write.
     */
    synchronized void clearTouches() {
        for (int t = 0; t < 4; t++) {
            for (int a = 0; a < 2; a++) {
                this.touchPoints[t][a] = -1.0f;
            }
        }
    }

    /**
     * Loads the current level into levelMap, sets the play sprites up, then waits for a touch and
     * returns 1 to start play.
     */
    int runLoadLevel() {
        int next = 3;
        while (this.running && this.state == 4) {
            // The loop body runs once per entry, because the touch sets state to 1, which ends the
            // loop.
            this.levelSize = SceneFactory.loadLevel(this.level, this.levelMap);
            if (this.levelListener != null) {
                this.levelListener.onLevelChanged(this.level);
            }
            // frameData[1] is 1 for the squares and digits and 0 for the three screens while
            // playing.
            this.cornerSpriteA.frameData[1] = 1;
            this.cornerSpriteB.frameData[1] = 1;
            this.cornerSpriteC.frameData[1] = 1;
            this.cornerSpriteD.frameData[1] = 1;
            this.tensSprite.frameData[1] = 1;
            this.onesSprite.frameData[1] = 1;
            this.titleSprite.frameData[1] = 0;
            this.completedSprite.frameData[1] = 0;
            this.infoSprite.frameData[1] = 0;
            next = awaitTouch(1, 1);
            this.state = next;
            this.touched = false;
            // The tap that starts play must not reach runGame, where its point would tap a square
            // on the first step.
            clearTouches();
            this.host.playSound(5, 0);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }
        return next;
    }

    /**
     * Shows titleSprite, and the first touch plays its exit animation. If that touch was on the
     * left half, the next touch goes to level select (10); otherwise the next touch goes to the
     * infoSprite screen (9).
     */
    int runTitle() {
        this.progress++;
        this.titleSprite.restoreState();
        this.progress++;
        this.timer.reset();
        int next = 3;
        while (this.running && this.state == 5) {
            if (this.touched) {
                this.progress = -100;
                this.timer.takeSteps();
                this.progress = -110;
                this.titleSprite.setStage(1);
                animateSprite(this.titleSprite, 100);
                this.progress = -150;
                // Slot 1's x stays below 512 unless a second pointer lifted on the right, so a
                // lone tap on the left half goes to level select and any other tap goes to the
                // tutorial.
                if (this.touchPoints[0][0] < 512.0f && this.touchPoints[1][0] < 512.0f) {
                    clearTouches();
                    this.progress = -200;
                    // clearTouches leaves touched set from this tap, so awaitTouch returns 10 at
                    // once.
                    next = awaitTouch(10, 10);
                    this.titleSprite.frameData[1] = 0;
                    this.state = next;
                    this.touched = false;
                } else {
                    this.progress = -300;
                    this.titleSprite.frameData[1] = 0;
                    this.completedSprite.frameData[1] = 0;
                    this.infoSprite.frameData[1] = 1;
                    // touched is still set, so this returns 9 at once and the tutorial shows
                    // without another tap.
                    next = awaitTouch(9, 9);
                    this.state = next;
                    this.touched = false;
                }
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }
        return next;
    }

    /**
     * Builds every sprite in a space of 1024 units per axis: the screens centered at 512, the
     * squares at the quadrant centers 256 and 768, and the digits left and right of center. It
     * then installs the touch handler and returns 5.
     */
    int initSprites() {
        SceneFactory.createBackground(512.0f, 512.0f);
        this.titleSprite = SceneFactory.createRespawnScreen(512.0f, 512.0f);
        this.infoSprite = SceneFactory.createTutorialScreen(512.0f, 512.0f);
        this.levelSelectSprite = SceneFactory.createLevelSelect(512.0f, 512.0f);
        // In touch coordinates, where y grows downward, A is top-left, B top-right, C bottom-left
        // and D bottom-right; levelMap columns and the per-square arrays use this order.
        this.cornerSpriteA = SceneFactory.createSquare(256.0f, 256.0f, 0, 100);
        this.cornerSpriteB = SceneFactory.createSquare(768.0f, 256.0f, 1, 100);
        this.cornerSpriteC = SceneFactory.createSquare(256.0f, 768.0f, 2, 100);
        this.cornerSpriteD = SceneFactory.createSquare(768.0f, 768.0f, 3, 100);
        this.cornerSprites = new Sprite[]{this.cornerSpriteA, this.cornerSpriteB, this.cornerSpriteC, this.cornerSpriteD};
        this.tensSprite = SceneFactory.createCountdown(256.0f, 512.0f, 1000);
        this.onesSprite = SceneFactory.createCountdown(768.0f, 512.0f, 100);
        this.completedSprite = SceneFactory.createCompletedScreen(512.0f, 512.0f);
        this.cornerSpriteA.frameData[1] = 0;
        this.cornerSpriteB.frameData[1] = 0;
        this.cornerSpriteC.frameData[1] = 0;
        this.cornerSpriteD.frameData[1] = 0;
        this.tensSprite.frameData[1] = 0;
        this.onesSprite.frameData[1] = 0;
        this.completedSprite.frameData[1] = 0;
        this.infoSprite.frameData[1] = 0;
        this.levelSelectSprite.frameData[1] = 0;
        // Touches are taken only from here on, once the sprites they are tested against exist.
        this.view.setOnTouchListener(new TouchHandler(this));
        return 5;
    }

    /**
     * Lets the squares' and digits' current stages run for 100 ticks, then waits for a touch and
     * returns 4 to reload the same level, with those sprites restored to their saved state.
     */
    int runLevelFailed() {
        this.host.playSound(3, 0);
        int ticks = 0;
        // Counts timer steps rather than loop passes, so the wait lasts 100 ticks at the timer's
        // rate.
        while (ticks < 100) {
            int steps = this.timer.takeSteps();
            for (int i = 0; i < steps; i++) {
                ticks++;
                this.tensSprite.tick();
                this.onesSprite.tick();
                this.cornerSpriteA.tick();
                this.cornerSpriteB.tick();
                this.cornerSpriteC.tick();
                this.cornerSpriteD.tick();
            }
        }
        // A tap during the 100 ticks leaves touched set, so this then returns at once.
        int next = awaitTouch(6, 4);
        this.tensSprite.restoreState();
        this.onesSprite.restoreState();
        this.cornerSpriteA.restoreState();
        this.cornerSpriteB.restoreState();
        this.cornerSpriteC.restoreState();
        this.cornerSpriteD.restoreState();
        return next;
    }

    /**
     * Level won. Plays the exit stages and shows completedSprite; after a touch it moves on,
     * wrapping to level 1 after the level equal to SceneFactory.getLevelCount().
     */
    int runNextLevel() {
        this.tensSprite.setStage(3);
        this.onesSprite.setStage(3);
        this.cornerSpriteA.setStage(4);
        this.cornerSpriteB.setStage(4);
        this.cornerSpriteC.setStage(4);
        this.cornerSpriteD.setStage(4);
        this.completedSprite.setStage(1);
        // Picks frame 1 only for the last level: with 12 levels, only level 12 gets 1.
        this.completedSprite.frameData[0] = SceneFactory.getLevelCount() == this.level ? 1 : 0;
        animatePair(this.tensSprite, this.onesSprite, 100);
        this.tensSprite.frameData[1] = 0;
        this.onesSprite.frameData[1] = 0;
        this.completedSprite.advance();
        this.completedSprite.frameData[1] = 1;
        animateSprite(this.completedSprite, 100);
        // Returns at once if touched is already set, for example by a tap during the animations
        // above.
        int next = awaitTouch(4, 4);
        this.completedSprite.setStage(2);
        this.timer.takeSteps();
        animateSprite(this.completedSprite, 150);
        // With 12 levels, level 12 wraps to 1 and level 7 goes to 8.
        if (this.level == SceneFactory.getLevelCount()) {
            this.level = 1;
        } else {
            this.level++;
        }
        // Loaded here as well as in runLoadLevel, so the listener gets the new number before the
        // next screen shows.
        this.levelSize = SceneFactory.loadLevel(this.level, this.levelMap);
        // maxLevel only rises, so wrapping back to 1 keeps the later levels selectable.
        this.maxLevel = this.level > this.maxLevel ? this.level : this.maxLevel;
        if (this.levelListener != null) {
            this.levelListener.onLevelChanged(this.level);
        }
        // Stages go back to 0, and the saved frame and transform values return for the next load.
        this.tensSprite.restoreState();
        this.onesSprite.restoreState();
        this.cornerSpriteA.restoreState();
        this.cornerSpriteB.restoreState();
        this.cornerSpriteC.restoreState();
        this.cornerSpriteD.restoreState();
        this.completedSprite.restoreState();
        this.completedSprite.frameData[1] = 0;
        return next;
    }
}

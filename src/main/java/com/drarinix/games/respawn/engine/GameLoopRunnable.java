/*
 * Game thread body: it marks the engine running, then keeps replacing state with whatever the
 * matching runX returns, so each screen method picks the next one. Each runX blocks until its
 * screen is done.
 */
package com.drarinix.games.respawn.engine;

class GameLoopRunnable implements Runnable {
    final GameEngine game;

    GameLoopRunnable(GameEngine game) {
        this.game = game;
    }

    @Override
    public void run() {
        // Must be true before any state runs, because the screen loops and awaitTouch end once it
        // is false.
        this.game.running = true;
        while (this.game.running) {
            if (this.game.state == 1) {
                this.game.state = this.game.runGame();
            } else if (this.game.state == 0) {
                this.game.state = this.game.initSprites();
            } else if (this.game.state == 5) {
                this.game.state = this.game.runTitle();
            } else if (this.game.state == 4) {
                this.game.state = this.game.runLoadLevel();
            } else if (this.game.state == 6) {
                this.game.state = this.game.runLevelFailed();
            } else if (this.game.state == 7) {
                this.game.state = this.game.runNextLevel();
            } else if (this.game.state == 9) {
                this.game.state = this.game.runTutorial();
            } else if (this.game.state == 10) {
                this.game.state = this.game.runLevelSelect();
            }
        }
    }
}

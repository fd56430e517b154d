/*
 * Holds one drawable's position, size, frame and transform arrays together with its stage machine:
 * states maps stage numbers to Animations, and stage is the current one. tick may hand over along
 * next, while advance only counts, so a switch there is left to setStage.
 */
package com.drarinix.games.respawn.engine;

public class Sprite {
    Animation[] states;
    Animation stage;
    Object mesh;
    public volatile float[] position;
    public volatile float[] size;
    public volatile int[] frameData;
    public volatile float[] transform;
    public volatile float[] savedTransform;
    public volatile int[] savedFrame;

    void tick() {
        this.stage.tick();
    }

    void setStage(int index) {
        // tick applies values only up to elapsed duration-1, so this step applies the stage's end
        // value (FadeOut gives 0.5) and resets its count for reuse.
        this.stage.elapsed = this.stage.duration;
        this.stage.apply();
        this.stage.elapsed = 0;
        this.stage = this.states[index];
    }

    boolean advance() {
        return this.stage.advance();
    }

    void saveState() {
        this.savedFrame = this.frameData.clone();
        this.savedTransform = this.transform.clone();
        System.arraycopy(this.frameData, 0, this.savedFrame, 0, this.frameData.length);
        System.arraycopy(this.transform, 0, this.savedTransform, 0, this.transform.length);
    }

    void restoreState() {
        setStage(0);
        if (this.savedFrame != null) {
            System.arraycopy(this.savedFrame, 0, this.frameData, 0, this.savedFrame.length);
        }
        if (this.savedTransform != null) {
            System.arraycopy(this.savedTransform, 0, this.transform, 0, this.savedTransform.length);
        }
    }
}

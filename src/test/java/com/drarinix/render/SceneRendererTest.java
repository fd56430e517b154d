/*
 * Calls the GL renderer's callbacks directly and checks the raw shader sources for the names the
 * renderer binds. The first test waits for the game to queue its 11 sprites. It then runs surface
 * creation, sizing and one frame twice, once for the first context and once for a context rebuilt
 * after the first was lost, and requires fresh program and texture ids each time. The second test
 * reads each raw shader whole and requires every listed declaration to be present.
 */
package com.drarinix.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.drarinix.games.respawn.GameDriver;
import com.drarinix.games.respawn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SceneRendererTest {

    final GameDriver driver = new GameDriver();

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void drawsEverySpriteWithItsTextureFromTheRawProgramsAgainInANewContext() {
        ShaderManager manager = driver.view.renderer.manager;
        driver.until(() -> manager.spritesToAdd.size() == 11);

        // the first context, then one made after it was lost: programs and textures made anew
        int program = -1;
        int texture = -1;
        for (int context = 0; context < 2; context++) {
            driver.view.renderer.onSurfaceCreated(null, null);
            driver.view.renderer.onSurfaceChanged(null, 1024, 1024);
            driver.view.renderer.onDrawFrame(null);

            assertTrue(manager.shadersLoaded);
            assertNotEquals(manager.flatProgram, manager.combinedProgram);
            // Each round must produce a program id different from the previous one, so reusing the
            // old context's ids fails here.
            assertNotEquals(program, manager.combinedProgram);
            assertNotEquals(texture, manager.sprites.get(0).currentFrame().textureIds[0]);
            // 20 textures and 11 sprites are expected after every context, not only after the
            // first.
            assertEquals(20, manager.textureLoader.textureCount);
            assertEquals(11, manager.spriteCount);
            for (Sprite sprite : manager.sprites) {
                for (TextureRef frame : sprite.frames) {
                    // 0 is GL's name for no texture, so every frame of every sprite must have a
                    // real texture.
                    assertTrue(frame.textureIds[0] > 0);
                }
            }
            program = manager.combinedProgram;
            texture = manager.sprites.get(0).currentFrame().textureIds[0];
        }
    }

    @Test
    public void shadersDeclareTheNamesTheRendererAsksFor() {
        assertDeclares(R.raw.flat_vertex_shader, "attribute vec2 vPosition", "attribute vec4 vColorIn",
                "uniform mat4 uMVPMatrix", "uniform vec2 position");
        assertDeclares(R.raw.texture_vertex_shader, "attribute vec2 vPosition", "a_texCoord", "uMVPMatrix");
        assertDeclares(R.raw.texture_fragment_shader, "uniform sampler2D s_texture");
        assertDeclares(R.raw.combined_vertex_shader, "attribute vec2 vPosition", "a_texCoord", "uMVPMatrix",
                "uniform vec2 position", "uniform float angle", "uniform float scale");
        assertDeclares(R.raw.combined_fragment_shader, "uniform sampler2D s_texture", "uniform float fade");
        assertDeclares(R.raw.flat_fragment_shader, "gl_FragColor");
    }

    void assertDeclares(int shader, String... names) {
        // The \A delimiter marks the start of input, so next() returns the whole resource as one
        // token.
        String source = new Scanner(driver.activity.getResources().openRawResource(shader)).useDelimiter("\\A").next();
        for (String name : names) {
            // Names are matched as plain substrings, so only their presence somewhere in the
            // source is checked.
            assertTrue(name, source.contains(name));
        }
    }
}

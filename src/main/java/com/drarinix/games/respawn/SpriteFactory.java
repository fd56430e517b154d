/*
 * Implements the Renderer by turning the engine's sprite requests into quads held by one
 * ShaderManager. The constructor registers each known drawable ID as a TextureRef and queues those
 * textures, so that createMesh can later resolve frame IDs through spriteMap. Each createMesh call
 * builds a centred two-triangle vertex buffer, texture coordinates, a native-order index buffer
 * and the frame list, and then adds the sprite to the manager. createView gives the same manager
 * to the GameView, which links drawing to the sprites added here.
 */
package com.drarinix.games.respawn;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drarinix.buffers.BufferUtils;
import com.drarinix.games.respawn.api.Renderer;
import com.drarinix.render.GameView;
import com.drarinix.render.ShaderManager;
import com.drarinix.render.Sprite;
import com.drarinix.render.TextureRef;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public class SpriteFactory implements Renderer {

    final ShaderManager manager;

    /**
     * Keyed by drawable resource ID; an ID not registered in registerSprites resolves to null in a
     * mesh's frames.
     */
    final HashMap<Integer, TextureRef> spriteMap = new HashMap<Integer, TextureRef>();

    public SpriteFactory(Activity activity) {
        this.manager = new ShaderManager(activity.getResources());
        registerSprites();
    }

    @Override
    public View createView(Context context) {
        return new GameView(context, manager);
    }

    /**
     * The position, size, transform and frameData arrays are kept without copying, so they stay
     * shared with the caller.
     */
    @Override
    public Object createMesh(float[] position, float[] size,
            int[] resourceIds, float[] texMultiplier, float[] transform,
            int[] frameData) {
        Sprite mesh = new Sprite();
        mesh.position = position;
        mesh.size = size;
        mesh.effectParams = transform;
        mesh.frameData = frameData;
        // Half extents: a size of 2 by 3 gives x = 1 and y = 1.5, so the quad spans -1 to 1
        // horizontally and -1.5 to 1.5 vertically.
        float x = size[0] * 0.5f;
        float y = size[1] * 0.5f;

        // quad of two triangles centred on the origin
        float[] vertices = {
                -x, -y, x, -y, -x, y,
                x, -y, x, y, -x, y,
        };

        mesh.vertexBuffer = BufferUtils.toFloatBuffer(vertices);

        // texture coordinates scaled by texMultiplier
        vertices = new float[] {
                0.0f, 0.0f,
                texMultiplier[0], 0.0f,
                0.0f, texMultiplier[1],
                texMultiplier[0], 0.0f,
                texMultiplier[0], texMultiplier[1],
                0.0f, texMultiplier[1],
        };

        // The texture coordinates follow the quad's vertex order corner for corner: (0,0) pairs
        // with (-x,-y), and (texMultiplier[0], texMultiplier[1]) pairs with (x,y).
        mesh.texCoordBuffer = BufferUtils.toFloatBuffer(vertices);

        // Allocates two bytes per short index in a direct buffer that uses native byte order.
        ByteBuffer indexBuffer = ByteBuffer.allocateDirect(mesh.indices.length * 2);
        indexBuffer.order(ByteOrder.nativeOrder());
        mesh.indexBuffer = indexBuffer.asShortBuffer();
        mesh.indexBuffer.put(mesh.indices);
        // Rewinds after put, because otherwise a reader would start past the last index.
        mesh.indexBuffer.position(0);

        // Frames follow the order of resourceIds, with one TextureRef per ID.
        mesh.frames = new TextureRef[resourceIds.length];
        for (int i = 0; i < resourceIds.length; i++) {
            mesh.frames[i] = spriteMap.get(resourceIds[i]);
        }

        manager.addSprite(mesh);

        return mesh;
    }

    /**
     * Adds registered IDs here.
     */
    public void registerSprites() {
        spriteMap.put(R.drawable.gfx_respawn, new TextureRef(R.drawable.gfx_respawn));
        spriteMap.put(R.drawable.gfx_between, new TextureRef(R.drawable.gfx_between));
        spriteMap.put(R.drawable.gfx_completed, new TextureRef(R.drawable.gfx_completed));
        spriteMap.put(R.drawable.gfx_back, new TextureRef(R.drawable.gfx_back));
        spriteMap.put(R.drawable.gfx_tutorial, new TextureRef(R.drawable.gfx_tutorial));
        spriteMap.put(R.drawable.gfx_level_select, new TextureRef(R.drawable.gfx_level_select));

        spriteMap.put(R.drawable.gfx_square_orange, new TextureRef(R.drawable.gfx_square_orange));
        spriteMap.put(R.drawable.gfx_square_blue, new TextureRef(R.drawable.gfx_square_blue));
        spriteMap.put(R.drawable.gfx_square_pink, new TextureRef(R.drawable.gfx_square_pink));
        spriteMap.put(R.drawable.gfx_square_green, new TextureRef(R.drawable.gfx_square_green));

        spriteMap.put(R.drawable.gfx_0, new TextureRef(R.drawable.gfx_0));
        spriteMap.put(R.drawable.gfx_1, new TextureRef(R.drawable.gfx_1));
        spriteMap.put(R.drawable.gfx_2, new TextureRef(R.drawable.gfx_2));
        spriteMap.put(R.drawable.gfx_3, new TextureRef(R.drawable.gfx_3));
        spriteMap.put(R.drawable.gfx_4, new TextureRef(R.drawable.gfx_4));
        spriteMap.put(R.drawable.gfx_5, new TextureRef(R.drawable.gfx_5));
        spriteMap.put(R.drawable.gfx_6, new TextureRef(R.drawable.gfx_6));
        spriteMap.put(R.drawable.gfx_7, new TextureRef(R.drawable.gfx_7));
        spriteMap.put(R.drawable.gfx_8, new TextureRef(R.drawable.gfx_8));
        spriteMap.put(R.drawable.gfx_9, new TextureRef(R.drawable.gfx_9));

        // Runs after all the puts, so the manager receives the full set of textures; IDs added to
        // the map after this call are not in this queue.
        manager.queueTextures(spriteMap.values());
    }

}

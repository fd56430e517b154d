// Blending is ONE, ONE_MINUS_SRC_ALPHA, so fade scales the whole premultiplied texel.
precision mediump float;
uniform sampler2D s_texture;
uniform float fade;
varying vec2 v_texCoord;

void main() {
    gl_FragColor = texture2D(s_texture, v_texCoord) * fade;
}

// Plain texture: vertices already in play-field space.
uniform mat4 uMVPMatrix;
attribute vec2 vPosition;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;

void main() {
    v_texCoord = a_texCoord;
    gl_Position = uMVPMatrix * vec4(vPosition, 0.0, 1.0);
}

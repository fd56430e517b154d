// Flat colour: each vertex moved to the sprite's position, its colour passed on as given.
uniform mat4 uMVPMatrix;
uniform vec2 position;
attribute vec2 vPosition;
attribute vec4 vColorIn;
varying vec4 vColor;

void main() {
    vColor = vColorIn;
    gl_Position = uMVPMatrix * vec4(vPosition + position, 0.0, 1.0);
}

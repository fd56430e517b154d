// Sprite quad: scaled, turned by angle (degrees) about its centre, then moved to position.
uniform mat4 uMVPMatrix;
uniform vec2 position;
uniform float angle;
uniform float scale;
attribute vec2 vPosition;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;

void main() {
    float turn = radians(angle);
    float c = cos(turn);
    float s = sin(turn);
    vec2 scaled = vPosition * scale;
    vec2 turned = vec2(scaled.x * c - scaled.y * s, scaled.x * s + scaled.y * c);
    v_texCoord = a_texCoord;
    gl_Position = uMVPMatrix * vec4(turned + position, 0.0, 1.0);
}

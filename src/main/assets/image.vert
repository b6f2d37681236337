// Thermal image quad: positions in view pixels, projected by uMVPMatrix; thermalRotation is 0 or
// 180 degrees, and 180 turns the texture upside down.
uniform mat4 uMVPMatrix;
uniform float thermalRotation;
attribute vec4 vPosition;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;

void main() {
    gl_Position = uMVPMatrix * vPosition;
    v_texCoord = thermalRotation > 90.0 ? vec2(1.0) - a_texCoord : a_texCoord;
}

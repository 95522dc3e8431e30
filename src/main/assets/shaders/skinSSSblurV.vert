#version 300 es
// Vertical pass of the subsurface blur: samples along y, one texel apart.
in vec3 SGPositions;
in vec2 SGTextureCoords;
uniform mat4 SGWorldViewProjection;
uniform vec4 _ScreenParams; // width, height, 1 + 1/width, 1 + 1/height
out vec2 vUv;
out vec2 vStep;

void main() {
    vUv = SGTextureCoords;
    vStep = vec2(0.0, _ScreenParams.w - 1.0);
    gl_Position = SGWorldViewProjection * vec4(SGPositions, 1.0);
}

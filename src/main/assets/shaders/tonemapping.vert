#version 300 es
// Tone mapping of the scene texture through a 16x16x16 colour lookup table (HIGH quality).
in vec3 SGPositions;
in vec2 SGTextureCoords;
uniform mat4 SGWorldViewProjection;
out vec2 vUv;

void main() {
    vUv = SGTextureCoords;
    gl_Position = SGWorldViewProjection * vec4(SGPositions, 1.0);
}

#version 300 es
// First outline pass: spreads the selection mask vertically by uThickness pixels.
in vec3 SGPositions;
in vec2 SGTextureCoords;
uniform mat4 SGWorldViewProjection;
out vec2 vUv;

void main() {
    vUv = SGTextureCoords;
    gl_Position = SGWorldViewProjection * vec4(SGPositions, 1.0);
}

#version 300 es
// Ground shadow quad: the 2x2 quad is laid flat at height PlainLevel under the avatar, scaled by
// Scale and turned by Angle (radians) about the vertical axis.
in vec3 SGPositions;
in vec2 SGTextureCoords;
uniform mat4 SGWorldViewProjection;
uniform mat4 SGWorld;
uniform float PlainLevel;
uniform float Scale;
uniform float Angle;
out vec2 vUv;

void main() {
    vUv = SGTextureCoords;
    vec3 center = (SGWorld * vec4(0.0, 0.0, 0.0, 1.0)).xyz;
    vec2 p = SGPositions.xy * Scale;
    vec2 r = vec2(p.x * cos(Angle) - p.y * sin(Angle), p.x * sin(Angle) + p.y * cos(Angle));
    vec4 world = vec4(center.x + r.x, PlainLevel, center.z + r.y, 1.0);
    gl_Position = SGWorldViewProjection * inverse(SGWorld) * world;
}

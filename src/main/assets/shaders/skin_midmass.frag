#version 300 es
// Skin for the "lite" rendering mode, plain unlit form: albedo (within its texture rect) times the base colour and the ambient
// occlusion.
precision mediump float;
uniform sampler2D _MainTex;
uniform sampler2D _AOMap;
uniform vec4 _Color;
uniform vec4 _MainTextureRect; // x, y, width, height in texture space
in vec2 vUv;
out vec4 fragColor;

void main() {
    vec4 albedo = texture(_MainTex, _MainTextureRect.xy + vUv * _MainTextureRect.zw) * _Color;
    fragColor = vec4(albedo.rgb * texture(_AOMap, vUv).r, albedo.a);
}
